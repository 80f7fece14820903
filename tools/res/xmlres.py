NS = 'xmlns:android="http://schemas.android.com/apk/res/android"'


def keyboard(rows, shifted=False):
    out = '<?xml version="1.0" encoding="utf-8"?>\n<Keyboard %s android:keyWidth="25%%p" android:keyHeight="48dp">\n' % NS
    for row in rows:
        out += '    <Row>\n'
        for label in row:
            code = {'DEL': -5, 'SHIFT': -1, 'OK': -3, '&lt;': 60, '&gt;': 62, '&amp;': 38}.get(label, ord(label[0]))
            out += '        <Key android:codes="%d" android:keyLabel="%s"%s/>\n' % (
                code, label, ' android:isRepeatable="true"' if label == 'DEL' else (' android:isModifier="true"' if label == 'SHIFT' else ''))
        out += '    </Row>\n'
    return out + '</Keyboard>\n'


DIGITS = [['7', '8', '9', 'DEL'], ['4', '5', '6', '+'], ['1', '2', '3', '-'], ['SHIFT', '0', '.', 'OK']]
SYMBOLS = [['(', ')', ':', 'DEL'], ['*', '/', '^', '%'], ['=', '&lt;', '&gt;', '&amp;'], ['SHIFT', ',', '$', 'OK']]
XML = {
    'et_keyboard_horizontal': keyboard(DIGITS),
    'et_keyboard_vertical': keyboard(DIGITS),
    'et_keyboard_horizontal_shift': keyboard(SYMBOLS),
    'et_keyboard_vertical_shift': keyboard(SYMBOLS),
    'moffice_appwidget_4x2': '<?xml version="1.0" encoding="utf-8"?>\n<appwidget-provider %s android:minWidth="250dp" '
                             'android:minHeight="110dp" android:updatePeriodMillis="0" '
                             'android:initialLayout="@layout/public_widget_layout_4x2"/>\n' % NS,
}
XML['digit'] = keyboard(DIGITS)
XML['digit_shifted'] = keyboard(SYMBOLS)
XML['digit_symbols'] = keyboard(SYMBOLS)
XML['digit_symbols_shifted'] = keyboard(DIGITS)
