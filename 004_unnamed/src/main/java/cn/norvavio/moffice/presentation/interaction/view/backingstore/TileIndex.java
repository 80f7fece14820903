package cn.norvavio.moffice.presentation.interaction.view.backingstore;

/**
 * Position of a Tile in a slide view's backing store; the key of the view renderer's tile map.
 */
public interface TileIndex {
}
