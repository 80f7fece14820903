package unnamed;

/**
 Layout data used by PageLayoutContext. */
public final class LayoutItem extends LayoutEnv {}
