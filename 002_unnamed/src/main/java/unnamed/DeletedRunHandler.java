/*
 * Revision handler bound to the "del" tag. Tracked-change state and property handler setup come
 * from RevisionHandler.
 */
package unnamed;

public final class DeletedRunHandler extends RevisionHandler{

    public DeletedRunHandler(
                             ContentVisitor writer,
                             Part relations,
                             DocumentPartType docType){
        super(writer,
              relations,
              docType);
    }

    @Override
    public final String getTagName() {
        return "del";
    }

}
