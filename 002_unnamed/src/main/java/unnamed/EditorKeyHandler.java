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
                put("N", KeyEvent.KEYCODE_N);
                put("P", KeyEvent.KEYCODE_P);
                put("F", KeyEvent.KEYCODE_F);
                put("G", KeyEvent.KEYCODE_G);
                put("K", KeyEvent.KEYCODE_K);
                put("A", KeyEvent.KEYCODE_A);
                put("V", KeyEvent.KEYCODE_V);
                put("C", KeyEvent.KEYCODE_C);
                put("X", KeyEvent.KEYCODE_X);
                put("D", KeyEvent.KEYCODE_D);
                put("S", KeyEvent.KEYCODE_S);
                put("Z", KeyEvent.KEYCODE_Z);
                put("Y", KeyEvent.KEYCODE_Y);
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
        return (event.getMetaState() & KeyEvent.META_SHIFT_ON) == KeyEvent.META_SHIFT_ON;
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

    private static void typeIfEditable(View view, String str) {
        TextEditor writerView = (TextEditor) view;
        if (!writerView.isShellInEditMode()) {
            writerView.getSelection().typeText(str);
        }
    }

    private static boolean deleteChar(View view, boolean flag) {
        TextEditor editor = (TextEditor) view;
        boolean shellMode = editor.isShellInEditMode();
        return !shellMode && editor.getSelection().deleteBackward(flag) > 0;
    }

    public static boolean runContextMenuAction(View view, int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_A:
                ((TextEditor) view).onTextContextMenuItem(android.R.id.selectAll);
                break;
            case KeyEvent.KEYCODE_C:
                ((TextEditor) view).onTextContextMenuItem(android.R.id.copy);
                break;
            case KeyEvent.KEYCODE_D:
                StringTable stringTable = Environment2.getStringTable();
                ((TextEditor) view).onTextContextMenuItem(stringTable.lookupTitle("writer_edittoolbar_textMoreBtn"));
                break;
            case KeyEvent.KEYCODE_F:
                ((TextEditor) view).onTextContextMenuItem(-896);
                break;
            case KeyEvent.KEYCODE_G:
                ((TextEditor) view).onTextContextMenuItem(-895);
                break;
            case KeyEvent.KEYCODE_K:
                ((TextEditor) view).onTextContextMenuItem(-893);
                break;
            case KeyEvent.KEYCODE_N:
                ((TextEditor) view).onTextContextMenuItem(-898);
                break;
            case KeyEvent.KEYCODE_P:
                ((TextEditor) view).onTextContextMenuItem(-897);
                break;
            case KeyEvent.KEYCODE_S:
                stringTable = Environment2.getStringTable();
                ((TextEditor) view).onTextContextMenuItem(stringTable.lookupTitle("writer_edittoolbar_saveBtn"));
                break;
            case KeyEvent.KEYCODE_V:
                ((TextEditor) view).onTextContextMenuItem(android.R.id.paste);
                break;
            case KeyEvent.KEYCODE_X:
                ((TextEditor) view).onTextContextMenuItem(android.R.id.cut);
                break;
            case KeyEvent.KEYCODE_Y:
                stringTable = Environment2.getStringTable();
                ((TextEditor) view).onTextContextMenuItem(stringTable.lookupTitle("writer_edittoolbar_redoBtn"));
                break;
            case KeyEvent.KEYCODE_Z:
                stringTable = Environment2.getStringTable();
                ((TextEditor) view).onTextContextMenuItem(stringTable.lookupTitle("writer_edittoolbar_undoBtn"));
                break;
            case KeyEvent.KEYCODE_ENTER:
                ((TextEditor) view).onTextContextMenuItem(-894);
                break;
            default:
                break;
        }

        return true;
    }

    private static boolean isTypeableKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_TAB || (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_PERIOD) || (keyCode >= KeyEvent.KEYCODE_STAR && keyCode <= KeyEvent.KEYCODE_POUND) || (keyCode >= KeyEvent.KEYCODE_GRAVE && keyCode <= KeyEvent.KEYCODE_AT);
    }

    @Override
    public final boolean onKeyDown(View view, int keyCode, KeyEvent keyevent) {
        boolean typed = true;
        if (!isKeyHandlingEnabled()) {
            typed = super.onKeyDown(view, keyCode, keyevent);
        } else {
            boolean ctrlPressed = (keyevent.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON || (keyevent.getMetaState() & KeyEvent.META_CTRL_LEFT_ON) == KeyEvent.META_CTRL_LEFT_ON || (keyevent.getMetaState() & KeyEvent.META_CTRL_RIGHT_ON) == KeyEvent.META_CTRL_RIGHT_ON;

            if (ctrlPressed) {
                this.ctrlPressed = true;
                if (isShiftHeld(keyevent)) {
                    shiftPressed = true;
                    if (keyCode == KeyEvent.KEYCODE_E) {
                        ((TextEditor)view).onTextContextMenuItem(-892);
                    } else {
                        typed = runContextMenuAction(view, keyCode);
                    }
                } else {
                    typed = runContextMenuAction(view, keyCode);
                }
            } else if (isShiftHeld(keyevent)) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    typeIfEditable(view, "\u000b");
                } else if (keyCode == KeyEvent.KEYCODE_TAB) {
                    ((TextEditor) view).onTextContextMenuItem(-890);
                } else if ((keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) || isTypeableKey(keyCode)) {
                    typed = true;
                    typeIfEditable(view, String.valueOf((char) keyevent.getUnicodeChar(KeyEvent.META_SHIFT_ON)));
                } else {
                    typed = false;
                }
            } else if ((keyevent.getMetaState() & KeyEvent.META_NUM_LOCK_ON) == KeyEvent.META_NUM_LOCK_ON && keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_RIGHT_PAREN) {
                if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    typed = insertParagraphIfEditable(view);
                } else {
                    typed = true;
                    typeIfEditable(view, String.valueOf((char) keyevent.getUnicodeChar(KeyEvent.META_NUM_LOCK_ON)));
                }
            } else if (keyCode == KeyEvent.KEYCODE_PAGE_UP) {
                typed = ((TextEditor) view).onTextContextMenuItem(-899);
            } else if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
                typed = ((TextEditor) view).onTextContextMenuItem(-900);
            } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                typed = deleteChar(view, true);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
                typed = deleteChar(view, false);
            } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (this.ctrlPressed) {
                    typed = ((TextEditor) view).onTextContextMenuItem(-894);
                } else {
                    typed = insertParagraphIfEditable(view);
                }
            } else if (keyCode == KeyEvent.KEYCODE_SPACE) {
                TextEditor writerView = (TextEditor) view;
                if (!writerView.isShellInEditMode()) {
                    writerView.getSelection().insertString(" ");
                } else {
                    typed = false;
                }
            } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                String code = Integer.valueOf((keyCode - KeyEvent.KEYCODE_0)).toString();
                typeIfEditable(view, code);
            } else if (isTypeableKey(keyCode)) {
                if (keyCode == KeyEvent.KEYCODE_TAB) {
                    typeIfEditable(view, String.valueOf((char) keyevent.getUnicodeChar()));
                } else {
                    typeIfEditable(view, String.valueOf((char) keyevent.getUnicodeChar()));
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
            if (keyevent.getAction() == KeyEvent.ACTION_MULTIPLE && keyevent.getKeyCode() == KeyEvent.KEYCODE_UNKNOWN) {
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
        if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT || keyCode == KeyEvent.KEYCODE_CTRL_RIGHT) {
            t = 1;
        } else {
            t = 0;
        }

        if (t != 0) {
            ctrlPressed = false;
        }

        if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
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
