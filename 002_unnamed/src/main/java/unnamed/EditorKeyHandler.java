package unnamed;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

import cn.norvavio.moffice.writer.view.TextEditor;

import java.util.HashMap;

public final class EditorKeyHandler extends KeyEventAdapter implements KeyEventHandler2 {

    public static final HashMap<String, Integer> keyNameCodes;
    private static EditorKeyHandler instance;

    static {
        keyNameCodes = new HashMap<String, Integer>() {
            private static final long serialVersionUID = 1L;

            {
                put("N", 42);
                put("P", 44);
                put("F", 34);
                put("G", 35);
                put("K", 39);
                put("A", 29);
                put("V", 50);
                put("C", 31);
                put("X", 52);
                put("D", 32);
                put("S", 47);
                put("Z", 54);
                put("Y", 53);
            }
        };
    }

    private boolean ctrlPressed;
    private boolean shiftPressed;
    private AutoCapMode autoCapMode;
    private boolean autoCapEnabled;

    public enum AutoCapMode {
        NONE,
        SENTENCES,
        WORDS,
        CHARACTERS
    }

    private EditorKeyHandler(AutoCapMode tempAutoCapMode, boolean enable) {
        this.autoCapMode = tempAutoCapMode;
        this.autoCapEnabled = enable;
    }

    private static boolean insertParagraphIfEditable(View view) {
        TextEditor editor = (TextEditor) view;
        boolean ret = false;
        if (!editor.isShellInEditMode()) {
            ret = true;
            editor.getSelection().insertParagraph();
        }
        return ret;
    }

    private static boolean isShiftHeld(KeyEvent event) {
        return (event.getMetaState() & 1) == 1;
    }

    public static EditorKeyHandler getInstance() {
        if (instance == null) {
            instance = new EditorKeyHandler(AutoCapMode.NONE, false);
        }
        return instance;
    }

    private static boolean isKeyHandlingEnabled() {
        return !BuildFlags.isReadOnly();
    }

    private static void typeText2(View view, String str) {
        TextEditor writerView = (TextEditor) view;
        if (!writerView.isShellInEditMode()) {
            writerView.getSelection().typeText(str);
        }
    }

    private static boolean deleteChar(View view, boolean flag) {
        TextEditor editor = (TextEditor) view;
        boolean shellMode = editor.isShellInEditMode();
        boolean deleteCmd = !shellMode && editor.getSelection().deleteBackward(flag) > 0;
        return deleteCmd;
    }

    public static boolean runContextMenuAction(View view, int keyCode) {
        switch (keyCode) {
            case 29:
                ((TextEditor) view).onTextContextMenuItem(android.R.id.selectAll);
                break;
            case 31:
                ((TextEditor) view).onTextContextMenuItem(android.R.id.copy);
                break;
            case 32:
                StringTable stringTable = Environment2.getStringTable();
                ((TextEditor) view).onTextContextMenuItem(stringTable.lookupTitle("writer_edittoolbar_textMoreBtn"));
                break;
            case 34:
                ((TextEditor) view).onTextContextMenuItem(-896);
                break;
            case 35:
                ((TextEditor) view).onTextContextMenuItem(-895);
                break;
            case 39:
                ((TextEditor) view).onTextContextMenuItem(-893);
                break;
            case 42:
                ((TextEditor) view).onTextContextMenuItem(-898);
                break;
            case 44:
                ((TextEditor) view).onTextContextMenuItem(-897);
                break;
            case 47:
                stringTable = Environment2.getStringTable();
                ((TextEditor) view).onTextContextMenuItem(stringTable.lookupTitle("writer_edittoolbar_saveBtn"));
                break;
            case 50:
                ((TextEditor) view).onTextContextMenuItem(android.R.id.paste);
                break;
            case 52:
                ((TextEditor) view).onTextContextMenuItem(android.R.id.cut);
                break;
            case 53:
                stringTable = Environment2.getStringTable();
                ((TextEditor) view).onTextContextMenuItem(stringTable.lookupTitle("writer_edittoolbar_redoBtn"));
                break;
            case 54:
                stringTable = Environment2.getStringTable();
                ((TextEditor) view).onTextContextMenuItem(stringTable.lookupTitle("writer_edittoolbar_undoBtn"));
                break;
            case 66:
                ((TextEditor) view).onTextContextMenuItem(-894);
                break;
            default:
                break;
        }

        return true;
    }

    private static boolean isTypeableKey(int keyCode) {
        return keyCode == 61 || (keyCode >= 29 && keyCode <= 56) || (keyCode >= 17 && keyCode <= 18) || (keyCode >= 68 && keyCode <= 77);
    }

    @Override
    public final boolean onKeyDown(View view, int keyCode, KeyEvent keyevent) {
        boolean typed = true;
        if (!isKeyHandlingEnabled()) {
            typed = super.onKeyDown(view, keyCode, keyevent);
        } else {
            String tag = "onKeyDown" + keyCode;
            boolean ctrlPressed = (keyevent.getMetaState() & 0x1000) == 4096 || (keyevent.getMetaState() & 0x2000) == 8192 || (keyevent.getMetaState() & 0x4000) == 16384;

            if (ctrlPressed) {
                this.ctrlPressed = true;
                if (isShiftHeld(keyevent)) {
                    shiftPressed = true;
                    if (keyCode == 33) {
                        ((TextEditor)view).onTextContextMenuItem(-892);
                    } else {
                        typed = runContextMenuAction(view, keyCode);
                    }
                } else {
                    typed = runContextMenuAction(view, keyCode);
                }
            } else if (isShiftHeld(keyevent)) {
                if (keyCode == 66) {
                    typeText2(view, "\u000b");
                } else if (keyCode == 61) {
                    ((TextEditor) view).onTextContextMenuItem(-890);
                } else if ((keyCode >= 7 && keyCode <= 16) || isTypeableKey(keyCode)) {
                    String t = "typeText" + keyCode;
                    typed = true;
                    typeText2(view, String.valueOf((char) keyevent.getUnicodeChar(1)));
                } else {
                    typed = false;
                }
            } else if ((keyevent.getMetaState() & 0x200000) == 2097152 && keyCode >= 144 && keyCode <= 163) {
                if (keyCode == 160) {
                    typed = insertParagraphIfEditable(view);
                } else {
                    String t = "typeText" + keyCode;
                    typed = true;
                    typeText2(view, String.valueOf((char) keyevent.getUnicodeChar(2097152)));
                }
            } else if (keyCode == 92) {
                typed = ((TextEditor) view).onTextContextMenuItem(-899);
            } else if (keyCode == 93) {
                typed = ((TextEditor) view).onTextContextMenuItem(-900);
            } else if (keyCode == 67) {
                typed = deleteChar(view, true);
            } else if (Build.VERSION.SDK_INT >= 11 && keyCode == 112) {
                typed = deleteChar(view, false);
            } else if (keyCode == 66) {
                if (this.ctrlPressed) {
                    typed = ((TextEditor) view).onTextContextMenuItem(-894);
                } else {
                    typed = insertParagraphIfEditable(view);
                }
            } else if (keyCode == 62) {
                TextEditor writerView = (TextEditor) view;
                if (!writerView.isShellInEditMode()) {
                    writerView.getSelection().insertString(" ");
                } else {
                    typed = false;
                }
            } else if (keyCode >= 7 && keyCode <= 16) {
                String code = Integer.valueOf((keyCode - 7)).toString();
                typeText2(view, code);
            } else if (isTypeableKey(keyCode)) {
                if (keyCode == 61) {
                    String t = "typeText" + keyCode;
                    typeText2(view, String.valueOf((char) keyevent.getUnicodeChar()));
                } else {
                    String t = "typeText" + keyCode;
                    typeText2(view, String.valueOf((char) keyevent.getUnicodeChar()));
                }
            } else {
                typed = super.onKeyDown(view, keyCode, keyevent);
            }
        }
        return typed;
    }

    @Override
    public final boolean onKeyShortcut(View view, KeyEvent keyevent) {
        boolean typed = false;
        if (isKeyHandlingEnabled()) {
            if (keyevent.getAction() == 2 && keyevent.getKeyCode() == 0) {
                CharSequence str = keyevent.getCharacters();
                if (str != null && str.length() != 0) {
                    TextEditor writerView = (TextEditor) view;

                    if (!writerView.isShellInEditMode()) {
                        typed = true;
                        writerView.getSelection().typeSequence(str, false);
                    }
                }
            }
        }
        return typed;
    }

    public final boolean getCtrlPressed() {
        return this.ctrlPressed;
    }

    public final boolean getShiftPressed() {
        return this.shiftPressed;
    }

    @Override
    public final boolean onKeyUp(View view, int keyCode, KeyEvent keyevent) {
        int t = 1;
        String t2 = "onKeyUp " + keyCode;
        if (keyCode == 113 || keyCode == 114) {
            t = 1;
        } else {
            t = 0;
        }

        if (t != 0) {
            ctrlPressed = false;
        }

        if (keyCode == 59 || keyCode == 60) {
            t = 1;
        } else {
            t = 0;
        }

        if (t != 0) {
            shiftPressed = false;
        }
        return super.onKeyUp(view, keyCode, keyevent);
    }

    public final void setCtrlPressed(boolean ctrlPressed) {
        this.ctrlPressed = ctrlPressed;
    }

    public final void setShiftPressed(boolean shiftPressed) {
        this.shiftPressed = shiftPressed;
    }
}
