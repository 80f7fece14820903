package unnamed;

/**
 * Контрольный класс, предназначенный для разделение текста
 * в многострочных строковых значениях, и добавление пакета команд
 * для вставки каждой отдельной строки текста с символом
 * перехода на абзац между ними.
 */

public class TextSplitter extends ElementListProvider {

        /**
         * Carriage returns become newlines and leading newlines are dropped. A "\r" edit goes only
         * between non-empty pieces, never first or last.
         */
        protected final void addTextLines(CommandGroup multi, String str) {
            String filtered = str.replaceAll("\r", "\n");

            while (filtered.startsWith("\n") && filtered.length() > 0) {
                filtered = filtered.substring(1);
            }

            // Example: "a\r\n\r\nb" becomes "a\n\n\nb" and splits to a, "", "", b. That yields
            // edits a, "\r", b.
            boolean paragraph = false;
            if (filtered.indexOf("\n") > 0) {
                String[] paragraphs = filtered.split("\n");

                for (int loop = 0; loop < paragraphs.length; loop++) {
                    if (paragraphs[loop] != null &&
                        !paragraphs[loop].equals("")) {

                        if (paragraph) {
                            multi.addChild(new TypedTextEdit(getOwner().
                                    getTool(), "\r"));
                        }

                        multi.addChild(new TypedTextEdit(getOwner().
                                getTool(), paragraphs[loop]));

                        if (!paragraph) {
                            paragraph = true;
                        }
                    }
                }

            } else {
                // Text with no inner newline is inserted as filtered.
                multi.addChild(new TypedTextEdit(getOwner().getTool(),
                        filtered));
            }
        }
    }
