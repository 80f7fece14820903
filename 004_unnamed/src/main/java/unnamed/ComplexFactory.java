package unnamed;

/**
 * Вспомогательный класс для обработки команд, связанных
 * с объектами графических фигур
 */

public class ComplexFactory extends ElementListProvider {
    /**
     * Declares no members beyond this no-argument constructor.
     */
    public ComplexFactory() {
    }
}
