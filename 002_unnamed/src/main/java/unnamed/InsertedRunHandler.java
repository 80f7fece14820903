/*
 * Revision handler bound to the "ins" tag. Tracked-change state and property handler setup come
 * from RevisionHandler.
 */
package unnamed;

public final class InsertedRunHandler extends RevisionHandler{

    public InsertedRunHandler(
                              ContentVisitor writer,
                              Part relations,
                              DocumentPartType docType){
        super(writer,
              relations,
              docType);
    }

    @Override
    public final String getTagName() {
        return "ins";
    }

}
