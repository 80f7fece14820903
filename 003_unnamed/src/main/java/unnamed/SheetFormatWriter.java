/*
 * Collects theme entries into a ThemeRoot. Each 0x4025 child gets its own FormatSetWriter, which
 * builds the three parts of one ThemeEntry through nested handlers and adds the entry to the sheet
 * when the child ends.
 */
package unnamed;

public final class SheetFormatWriter extends NoOpElementHandler {
    private ThemeRoot sheet;

    public SheetFormatWriter(ThemeRoot sheet) {
        this.sheet = sheet;
    }

    @Override
    public final ElementListener onChild(int id) {
        FormatSetWriter child;
        switch (id) {
            case 0x4025:
                child = new FormatSetWriter();
                break;
            default:
                child = null;
                break;
        }
        return child;
    }

    final class FormatSetWriter extends NoOpElementHandler {
        private ShapeElement3 scheme;
        private ThemeEffectSet formatA;
        private ColorScheme3 formatB;
        /**
         * Parts whose child element never appears are set on the entry as null, and an entry is
         * added even if all three are missing.
         */
        private ThemeEntry formatHolder = new ThemeEntry();

        public FormatSetWriter () {
        }

        @Override
        public final void onEnd(int id) {
            this.formatHolder.setElement(this.scheme);
            this.formatHolder.setEffectSet(this.formatA);
            this.formatHolder.setVariant(this.formatB);
            SheetFormatWriter.this.sheet.addEntry(this.formatHolder);
        }

        @Override
        public final ElementListener onChild(int id) {
            NoOpElementHandler child = null;
            switch (id) {
                case 0x4020:
                    // Each part object is created here, before its handler runs, so a repeated
                    // child id replaces the earlier part with a new one.
                    this.formatA = new ThemeEffectSet();
                    child = new ThemeHandler2(this.formatA);
                    break;
                case 0x4021:
                    this.formatB = new ColorScheme3();
                    child = new PatternFillHandler(this.formatB);
                    break;
                case 0x4115:
                    this.scheme = new ShapeElement3();
                    child = new ThemeFontWriter(this.scheme);
                    break;
                default:
                    break;
            }
            return child;
        }
    }
}
