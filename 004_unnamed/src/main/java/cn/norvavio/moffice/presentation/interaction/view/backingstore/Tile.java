package cn.norvavio.moffice.presentation.interaction.view.backingstore;

/**
 * One tile of a slide view's backing store. The view renderer keeps a map of them by TileIndex;
 * nothing puts a tile in it.
 */
public interface Tile {
}
