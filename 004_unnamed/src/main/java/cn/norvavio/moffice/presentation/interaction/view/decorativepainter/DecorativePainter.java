package cn.norvavio.moffice.presentation.interaction.view.decorativepainter;

/**
 * Painter that a slide canvas may keep to draw decorations over a rendered slide. The canvas
 * controller holds a list of them; nothing is registered in it.
 */
public interface DecorativePainter {
}
