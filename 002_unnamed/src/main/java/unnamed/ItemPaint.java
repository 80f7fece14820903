package unnamed;

/**
 * The paint an item keeps in its property store under key 423 (Item.getPaint/setPaint). The
 * store only holds it; no member of it is called.
 */
public interface ItemPaint {
}
