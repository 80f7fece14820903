/*
 * Returned by CloudService3.queryComments: a count plus the listed items, each exposing only an
 * id.
 */
package unnamed;

import java.util.List;

public interface CommentList {
    int getCount();
    List<Identifiable> getItems();

}
