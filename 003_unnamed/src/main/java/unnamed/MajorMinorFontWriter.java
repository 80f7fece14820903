/*
 * Reads a font scheme element into a FontScheme: its name, then two font sets that differ only in
 * a type tag. onChild wraps each set in a FontSetWriter tagged "majorFont" or "minorFont". That
 * tag is passed down to each per-script or supplemental handler, and those handlers call
 * FontScheme methods with it, so both set types feed the same scheme object.
 */
package unnamed;

public final class MajorMinorFontWriter extends NoOpElementHandler {
    private FontScheme fonts;

    public MajorMinorFontWriter(FontScheme fonts) {
        this.fonts = fonts;
    }

    @Override
    public final void onElement(int id, XmlNode node) {
        XmlNode child = node.getChild(0x4018);
        if (child != null) {
            this.fonts.name = child.toString();
        }
    }

    @Override
    public final ElementListener onChild(int id) {
        FontSetWriter child;
        switch (id) {
            case 0x4022:
                child = new FontSetWriter("majorFont");
                break;
            case 0x4023:
                child = new FontSetWriter("minorFont");
                break;
            default:
                child = null;
                break;
        }
        return child;
    }

    final class FontNameWriter extends NoOpElementHandler {
        /**
         * This is compared by equals against the two literals; any other value makes onElement
         * record nothing.
         */
        private String type;

        public FontNameWriter(String type) {
            this.type = type;
        }

        @Override
        public final void onElement(int id, XmlNode node) {
            // Either value stays null when its attribute is missing. Both are still passed on,
            // with the supplement first and the name second.
            String supplement = null;
            XmlNode child = node.getChild(0x4019);
            String name;
            if (child != null) {
                name = child.toString();
            } else {
                name = null;
            }
            child = node.getChild(0x401a);
            if (child != null) {
                supplement = child.toString();
            }
            if (this.type.equals("majorFont")) {
                MajorMinorFontWriter.this.fonts.addMajorSupplement(supplement, name);
            } else if (this.type.equals("minorFont")) {
                MajorMinorFontWriter.this.fonts.addMinorSupplement(supplement, name);
            }
        }
    }

    final class FontScriptWriter extends NoOpElementHandler {
        private String type;
        private FontScheme.ScriptType scriptKind;

        public FontScriptWriter(String type, FontScheme.ScriptType scriptKind) {
            this.type = type;
            this.scriptKind = scriptKind;
        }

        @Override
        public final void onElement(int id, XmlNode node) {
            node.getChild(0x41d2);
            node.getChild(0x41d0);
            node.getChild(0x41d1);
            // Only this attribute is used; if it is missing, no font is added for this script.
            XmlNode child = node.getChild(0x401a);
            if (child != null) {
                String typeface = child.toString();
                // scriptKind comes from FontSetWriter. For example, the 0x401e child yields cs,
                // which routes the typeface to addComplexScriptFont under this set's tag.
                if (this.scriptKind.equals(FontScheme.ScriptType.cs)) {
                    MajorMinorFontWriter.this.fonts.addComplexScriptFont(this.type, typeface);
                } else if (this.scriptKind.equals(FontScheme.ScriptType.ea)) {
                    MajorMinorFontWriter.this.fonts.addEastAsianFont(this.type, typeface);
                } else if (this.scriptKind.equals(FontScheme.ScriptType.latin)) {
                    MajorMinorFontWriter.this.fonts.addLatinFont(this.type, typeface);
                }
            }
        }
    }

    final class FontSetWriter extends NoOpElementHandler {
        private String type;

        public FontSetWriter(String type) {
            this.type = type;
        }

        @Override
        public final ElementListener onChild(int id) {
            NoOpElementHandler child;
            switch (id) {
                // Each matching id gets a new handler carrying this set's tag; unknown ids return
                // null.
                case 0x401c:
                    child = new FontScriptWriter(this.type, FontScheme.ScriptType.latin);
                    break;
                case 0x401d:
                    child = new FontScriptWriter(this.type, FontScheme.ScriptType.ea);
                    break;
                case 0x401e:
                    child = new FontScriptWriter(this.type, FontScheme.ScriptType.cs);
                    break;
                case 0x401f:
                    child = new FontNameWriter(this.type);
                    break;
                default:
                    child = null;
                    break;
            }
            return child;
        }
    }
}
