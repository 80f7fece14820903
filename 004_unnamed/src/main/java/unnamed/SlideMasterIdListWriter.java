/*
 * Fills the slide master id list from a slide list record. Each entry maps the low 16 bits of its
 * slide id to a storage index in the id lookup. An entry whose stored field reads 1006 then only
 * records a title layout mapping. Any other entry becomes a SLDMASTERID child with an id and rId,
 * plus a matching relationship to a slide master part.
 */
package unnamed;

public final class SlideMasterIdListWriter extends PresetShapeBase {
   public SlideMasterIdListWriter(NodeTree context) {
      super(context);
   }

   /**
    * Always adds the master id list element. It stays empty unless source is a slide list.
    */
   public final void writeMasterIdList(SlideLayoutTable source, EndNode parent) {
      NodeIndex index = new NodeIndex(parent);
      ElementNode listNode = this.shape.appendElement(index, OfficeXmlElement.P2006_SLDMASTERIDLST);
      if(source != null && source instanceof SlideLayoutTable) {
         Relationships relationships = null;
         SlideLayoutTable record = (SlideLayoutTable)source;
         SlideLayoutTable.SlideIndexEntry[] entries = record.getEntries();
         // Relationships come from the document behind the parent's start node; with no start
         // node, ids are still written but no relationships are added.
         PresentationElement element = (PresentationElement)parent.getStartNode();
         if(element != null) {
            relationships = element.getRepository().getDocument().getRelationships();
         }

         SlideLayoutTable.SlideIndexEntry[] entryArray = entries;
         int count = entries.length;

         for(int i = 0; i < count; ++i) {
            SlideLayoutTable.SlideIndexEntry entry = entryArray[i];
            SlidePersistAtom info = entry.getAtom();
            int relationId = info.getPersistId();
            // The rId uses the persist id, while the part name below uses the low 16 bits of the
            // slide id.
            String rId = "rId" + String.valueOf(relationId);
            long slideId = info.getSlideId();
            int storageIndex = this.geometry.getReader().lookupId(relationId);
            this.geometry.getIdLookup().put(65535L & slideId, storageIndex);
            DataReader reader = this.geometry.getReader().getDocumentStream();

            try {
               // entries of type 1006 are only remapped, not listed as slide masters
               if(this.geometry.getReader().readFieldValue(reader, storageIndex, 1) == 1006) {
                  int target = this.geometry.getReader().readFieldValue(reader, storageIndex, 0);
                  this.geometry.getTitleLayoutIds().put((int)slideId & '\uffff', target & '\uffff');
                  continue;
               }
            } catch (Exception e) {
               ;
            }

            NodeIndex childIndex = new NodeIndex(listNode.getEndNode());
            ElementNode idNode = this.shape.appendElement(childIndex, OfficeXmlElement.P2006_SLDMASTERID);
            // The id is 2^31 plus the low 16 bits of the slide id: slide id 65539 gives 3, so id
            // 2147483651 and part /ppt/slideMasters/slideMaster3.xml.
            idNode.setProperty(OoxmlPropertyTag.PR_P2006_SLDMASTERID_ID, Long.valueOf(2147483648L + (65535L & slideId)));
            idNode.setProperty(OoxmlPropertyTag.PR_P2006_SLDMASTERID_RID, rId);
            Relationship relationship;
            if(relationships != null) {
               ContentType contentType = ContentType.RELATIONSHIPS_SLIDEMASTER;
               String pathPrefix = "/ppt/slideMasters/slideMaster";
               relationship = new Relationship(contentType, pathPrefix + String.valueOf(65535L & slideId) + ".xml", String.valueOf(rId));
               relationships.add(relationship);
            }
         }
      }

   }
}
