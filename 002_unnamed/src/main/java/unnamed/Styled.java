package unnamed;

/**
 * Marks document model nodes that carry formatting of their own (Container2, ContainerList,
 * FlagStyle).
 */
public interface Styled {
}
