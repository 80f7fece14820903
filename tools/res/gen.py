#!/usr/bin/env python3
"""Generates 002_unnamed/src/main/res from the hand-held R tables (kept out of the repo)."""
import os, re, sys, json, zlib, struct, hashlib, colorsys, shutil, collections
sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
from rparse import parse
from humanize import human, words
from strvals import STRINGS, ARRAYS
from layoutgen import gen_layouts
from clicks import add_click_handlers
from font5x7 import text_pixels

RES = os.path.join(os.path.abspath(os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "..")), '002_unnamed/src/main/res')
MANUAL = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'manual')
table, styleables = parse()
names = collections.defaultdict(dict)
for (t, n), v in table.items():
    names[t][n] = v

# extra resources that code looks up by name but that R does not list (unpinned)
EXTRA = {'drawable': ['writer_table_over_line_left']}


def esc(s):
    s = s.replace('&', '&amp;').replace('<', '&lt;').replace('>', '&gt;')
    s = s.replace('\\', '\\\\').replace("'", "\\'").replace('"', '\\"')
    if s[:1] in ('@', '?'):
        s = '\\' + s
    return s


def write(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8') as f:
        f.write(text)


def values_file(name, body):
    write(f'{RES}/values/{name}.xml', '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + body + '</resources>\n')


# ---------------------------------------------------------------- colours
def hue_of(key):
    return int(hashlib.md5(key.encode()).hexdigest()[:4], 16) / 65535.0


STATE_WORDS = ('pressed', 'press', 'hi', 'down', 'selected', 'select', 'checked', 'check', 'on', 'focus', 'focused',
               'di', 'disable', 'disabled', 'dis', 'normal', 'default', 'off', 'unselected', 'selector', 'seletor', 'h', 'n', 'p')


def stem(name):
    ws = name.split('_')
    while len(ws) > 1 and ws[-1] in STATE_WORDS:
        ws = ws[:-1]
    s = '_'.join(ws)
    return re.sub(r'(hi|di)$', '', s) or s


def state_of(name):
    last = name.split('_')[-1]
    if last in ('pressed', 'press', 'hi', 'down', 'p') or name.endswith('hi'):
        return 'pressed'
    if last in ('selected', 'select', 'checked', 'check', 'on', 'focus', 'focused'):
        return 'selected'
    if last in ('di', 'disable', 'disabled', 'dis') or name.endswith('di'):
        return 'disabled'
    return 'normal'


def is_background(name):
    ws = set(name.split('_'))
    return bool(ws & {'bg', 'background', 'bgs', 'panel', 'shadow', 'shadowbg', 'frame', 'board', 'bar', 'toolbar', 'titlebar', 'mask',
                      'line', 'divider', 'spliter', 'splitter', 'separator', 'sep', 'border', 'itembg', 'bghi', 'dialog', 'popup'}) or \
        name.endswith(('bg', 'background'))


def rgb(name, state=None, bg=None):
    """A colour for a drawable: hue from the stem, lightness from its role and state."""
    state = state or state_of(name)
    bg = is_background(name) if bg is None else bg
    h = hue_of(stem(name))
    if state == 'disabled':
        l, s = (0.86, 0.0) if bg else (0.70, 0.0)
    elif state == 'pressed':
        l, s = (0.70, 0.55) if bg else (0.56, 0.60)
    elif state == 'selected':
        l, s = (0.78, 0.65) if bg else (0.64, 0.70)
    else:
        l, s = (0.92, 0.35) if bg else (0.76, 0.55)
    r, g, b = colorsys.hls_to_rgb(h, l, s)
    return int(r * 255), int(g * 255), int(b * 255)


def hexc(c, a=255):
    return '#%02X%02X%02X%02X' % (a, c[0], c[1], c[2])


# ---------------------------------------------------------------- png
def png(w, h, fill, border, m=0):
    """A bordered rectangle, m px clear on each side of it."""
    raw = b''
    for y in range(h):
        row = b'\x00'
        for x in range(w):
            c = border if (x in (m, w - 1 - m) or y in (m, h - 1 - m)) else fill
            row += bytes(c) + (b'\xff' if m <= x < w - m and m <= y < h - m else b'\x00')
        raw += row

    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b'')


GENERIC = {'icon', 'ico', 'ribbonicon', 'btn', 'button', 'menu', 'img', 'image', 'documents', 'public', 'writer', 'et', 'ss', 'ppt', 'pdf',
           'phone', 'pad', 'normal', 'default', 'selected', 'pressed', 'hi', 'di', 'h', 'n', 'p', 'v', 'bg', 'small', 'big', 'large'}


ICONISH = {'icon', 'ico', 'ribbonicon', 'btn', 'button', 'menu', 'tool', 'arrow', 'close', 'back', 'app', 'add', 'delete', 'edit',
           'search', 'ok', 'cancel', 'finish', 'undo', 'redo', 'save', 'open', 'zoom', 'play', 'stop', 'next', 'prev', 'more'}


def label_of(name):
    """The word an image shows: the last specific part of its name."""
    ws = [w for w in re.split(r'[_]+', stem(name)) if w and w not in GENERIC and not w.isdigit()]
    return (ws[-1] if ws else '')[:10]


def png_label(fill, border, word, h=24):
    rows = text_pixels(word, 1)
    tw = len(rows[0]) if rows and rows[0] else 0
    w = max(h, tw + 6)
    ink = (0, 0, 0) if sum(fill) > 360 else (255, 255, 255)
    y0, x0 = (h - len(rows)) // 2, (w - tw) // 2
    raw = b''
    for y in range(h):
        row = b'\x00'
        for x in range(w):
            if x in (0, w - 1) or y in (0, h - 1):
                c = border
            elif 0 <= y - y0 < len(rows) and 0 <= x - x0 < tw and rows[y - y0][x - x0]:
                c = ink
            else:
                c = fill
            row += bytes(c) + b'\xff'
        raw += row

    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b'')


def png_arrow(fill, way, s=16):
    """A triangle that points up, down, left or right, on a clear ground."""
    raw = b''
    for y in range(s):
        row = b'\x00'
        for x in range(s):
            u, v = {'up': (x, y), 'down': (x, s - 1 - y), 'left': (y, x), 'right': (y, s - 1 - x)}[way]
            row += bytes(fill) + (b'\xff' if 2 <= v <= s - 3 and abs(u - (s - 1) / 2) <= (v - 2) / 2 else b'\x00')
        raw += row

    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', s, s, 8, 6, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b'')


def darker(c, f=0.6):
    return tuple(int(x * f) for x in c)


# ---------------------------------------------------------------- drawables
VALUE_DRAWABLES = {
    'color_white': '#FFFFFFFF', 'color_black': '#FF000000', 'color_red': '#FFD32F2F', 'color_infoText': '#FF333333',
    'color_alpha_00': '#00000000', 'color_gray': '#FF888888', 'color_light_gray': '#FFD0D0D0', 'color_brilliant_blue': '#FF1E88E5',
    'color_document_background': '#FFF2F2F2', 'color_panel_background': '#FFE8EEF4', 'color_button_selected': '#FF90CAF9',
    'color_button_pressed': '#FF64B5F6', 'color_blue': '#FF1565C0', 'color_blue_font': '#FF1565C0', 'color_deepblue_font': '#FF0D47A1',
    'color_pulltorefresh_font': '#FF555555', 'textColorHighlight': '#FF80CBC4',
    'et_prot_sheet_item_non_enabled': '#FF9E9E9E',  # read with getColor by the protect sheet dialog
    'quick_style_tab_text_color': '#FF9E9E9E',  # read with getColor by the quick style panel's tabs
}


def selector_xml(name, word=None):
    """A selector of coloured shapes, or, for an image that shows a word, of that word's pictures in each state."""
    items = []
    for st, attr in (('disabled', 'android:state_enabled="false"'), ('pressed', 'android:state_pressed="true"'),
                     ('selected', 'android:state_checked="true"'), ('selected', 'android:state_selected="true"'),
                     ('selected', 'android:state_focused="true"'), ('normal', None)):
        if word:
            items.append('    <item%s android:drawable="@drawable/%s_%s_word"/>\n' % ((' ' + attr) if attr else '', name, st))
            continue
        c = rgb(name, st)
        shape = ('<shape android:shape="rectangle"><solid android:color="%s"/><stroke android:width="1dp" android:color="%s"/>'
                 '<size android:width="24dp" android:height="24dp"/></shape>') % (hexc(c), hexc(darker(c)))
        items.append('    <item%s>%s</item>\n' % ((' ' + attr) if attr else '', shape))
    return ('<?xml version="1.0" encoding="utf-8"?>\n<selector xmlns:android="http://schemas.android.com/apk/res/android">\n'
            + ''.join(items) + '</selector>\n')


# The word that an image shows where the last word of its name does not say what its button does, or where its name
# looks like no button's, worked out from the code that shows it (by the name less its state, for a selector in each
# of its states; '' for a ground that shows no word)
IMAGE_WORDS = {
    'documents_history_menu_create': 'new', 'documents_history_menu_feedback': 'more', 'documents_ribbonicon_create': 'new',
    'documents_parentbackicon': 'back', 'pdf_parentbackicon': 'back', 'head_back_bt': 'back', 'documents_abouticon': 'about',
    'documents_ribbon_btn': '', 'documents_ribbonicon_alldocuments': 'all', 'documents_ribbonicon_cloudstorage': 'cloud',
    'documents_ribbonicon_deletefile': 'delete', 'documents_ribbonicon_deleterecrod': 'remove',
    'documents_ribbonicon_scoree': 'rate', 'documents_ribbonicon_sendemail': 'email',
    'documents_ribbonicon_sendtocloudstorage': 'cloud', 'documents_ribbonicon_tellfriend': 'tell',
    'documents_icon_filemanager': 'files', 'documents_icon_filenormal': 'file', 'documents_icon_mydocuments': 'my docs',
    'documents_icon_picturenormal': 'picture', 'documents_local_template_ico_ppt': 'ppt',
    'documents_local_template_ico_writer': 'doc', 'documents_online_template_filter_list_icon_et': 'xls',
    'documents_online_template_filter_list_icon_wpp': 'ppt', 'documents_online_template_filter_list_icon_wps': 'doc',
    'et_copypaste_btn': 'paste', 'ppt_icon_addtextbox': 'text box', 'ppt_icon_anchor_vert': 'anchor',
    'ppt_icon_anchor_t': 'top', 'ppt_icon_anchor_ctr': 'middle', 'ppt_icon_anchor_b': 'bottom',
    'ppt_icon_anchor_t_anchorctr': 'top c', 'ppt_icon_anchor_ctr_anchorctr': 'middle c', 'ppt_icon_anchor_b_anchorctr': 'bottom c',
    'ppt_icon_anchor_right_vert': 'right', 'ppt_icon_anchor_ctr_vert': 'center', 'ppt_icon_anchor_left_vert': 'left',
    'ppt_icon_anchor_right_anchorctr_vert': 'right c', 'ppt_icon_anchor_ctr_anchorctr_vert': 'center c',
    'ppt_icon_anchor_left_anchorctr_vert': 'left c', 'ppt_icon_rowspacing': 'spacing', 'ppt_icon_seekbarbtn': '',
    'ppt_icon_textflow': 'direction', 'ppt_icon_textflow_horz': 'horizontal', 'ppt_icon_textflow_vert': 'vertical',
    'writer_bookmark_item_icon': 'bookmark', 'writer_find_replace_fold_btn': 'less', 'writer_find_replace_pull_btn': 'more',
    'writer_ribbonicon_comment_changename': 'author', 'writer_ribbonicon_commentmode': 'review',
    'writer_ribbonicon_domain': 'field', 'writer_ribbonicon_handcomment': 'ink', 'writer_ribbonicon_headerfooter': 'header',
    'writer_ribbonicon_pagination': 'page', 'writer_ribbonicon_webview': 'web', 'writer_ribbonicon_paging': 'break',
    'writer_ribbonicon_showcomment': 'comments', 'writer_spellcheck_finish': 'done',
    'writer_icon_screenback': 'exit full', 'documents_livespace_logout': 'log out', 'documents_toolbar_app': 'menu',
    'documents_history_infofetch_close': 'close', 'public_contextmenu_close': 'close',
    'writer_backtrack_gray': 'back', 'writer_backtrack_white': 'back',
    'et_main_topbar_icon_screenback': 'exit full', 'phone_ss_ico_selected_small': 'tools',
    'et_backboard_phone': 'call', 'et_backboard_email': 'email', 'et_backboard_left_arrows': 'more',
}
# Images that the code decodes as bitmaps (BitmapFactory.decodeResource), though their names end as a selector's: the
# slider of the presentation's font colour picker (ColorPickerView.onDraw), a shape in its own colour
BITMAPS = {'ppt_font_color_icon_selector': ''}
# Marks that a view draws over what it marks (the Insert table dialog's wheels draw theirs over the picked number,
# WheelView.onDraw, stretched over the middle item): a translucent shape with an edge, so that what it marks shows
MARKS = {'public_wheel_vertical_selected', 'public_wheel_horizontal_selected'}
# Arrows that tell a state or point at something (the toolbar toggle, a pull, a popup's anchor): a triangle that way
ARROWS = {'ic_button_arrow_down': 'down', 'ic_button_arrow_up': 'up', 'documents_pulltorefresh_arrow': 'down',
          'public_right_arrow': 'right', 'writer_popmenu_arrow_bottom': 'down'}
# The icons of the toolbar's align and border grids (CellActions.alignAction, borderAction), named as grounds: each a 40 px
# canvas, a row's share of its grid (ss_align_dialog, ss_border_dialog), its hue spread by its place in the grid; its shape
# leaves a clear margin, where the item's ground shows (the align grid marks the cell's alignment with it, drawableDisabled)
GRID_ICONS = {'ss_toolbar_%s_%s_bg' % (g, w): i / len(ws) for g, ws in (
    ('align', ('topleft', 'top', 'topright', 'left', 'center', 'right', 'bottomleft', 'bottom', 'bottomright')),
    ('border', ('top', 'bottom', 'left', 'right', 'all', 'outline', 'thickoutline', 'none'))) for i, w in enumerate(ws)}
# The presentation's font colour swatches (ParagraphMenu.showColorPicker): each in the colour it applies (android Color's)
SWATCHES = {'public_font_color_' + k: v for k, v in {
    'black': (0, 0, 0), 'blue': (0, 0, 255), 'cyan': (0, 255, 255), 'dkgray': (68, 68, 68), 'gray': (136, 136, 136),
    'green': (0, 255, 0), 'magenta': (255, 0, 255), 'red': (255, 0, 0), 'yellow': (255, 255, 0)}.items()}


def gen_drawables():
    d = f'{RES}/drawable'
    os.makedirs(d, exist_ok=True)
    vals = ''
    for n in sorted(list(names['drawable']) + EXTRA['drawable']):
        if n in VALUE_DRAWABLES or n.startswith('color_'):
            vals += '    <drawable name="%s">%s</drawable>\n' % (n, VALUE_DRAWABLES.get(n, hexc(rgb(n))))
            continue
        if ('selector' in n or 'seletor' in n) and n not in BITMAPS:
            word = IMAGE_WORDS.get(stem(n))
            write(f'{d}/{n}.xml', selector_xml(n, word))
            for st in ('disabled', 'pressed', 'selected', 'normal') if word else ():
                with open(f'{d}/{n}_{st}_word.png', 'wb') as f:
                    f.write(png_label(rgb(n, st), darker(rgb(n, st)), word))
            continue
        c = SWATCHES.get(n) or rgb(n)
        if n in MARKS:
            write(f'{d}/{n}.xml', '<?xml version="1.0" encoding="utf-8"?>\n<shape xmlns:android="http://schemas.android.com/apk/res/android" '
                  'android:shape="rectangle"><solid android:color="%s"/><stroke android:width="2dp" android:color="%s"/></shape>\n'
                  % (hexc(c, 0x60), hexc(darker(c))))
            continue
        if n in ARROWS:
            with open(f'{d}/{n}.png', 'wb') as f:
                f.write(png_arrow(darker(c, 0.5), ARROWS[n]))
            continue
        if n in GRID_ICONS:
            c = tuple(int(x * 255) for x in colorsys.hls_to_rgb(GRID_ICONS[n], 0.64, 0.70))
            with open(f'{d}/{n}.png', 'wb') as f:
                f.write(png(40, 40, c, darker(c), 6))
            continue
        iconish = bool(set(re.split(r'[_0-9]+', n)) & ICONISH) or 'icon' in n or 'btn' in n
        word = BITMAPS.get(n, IMAGE_WORDS.get(stem(n), label_of(n) if iconish and not is_background(n) else ''))
        with open(f'{d}/{n}.png', 'wb') as f:
            f.write(png_label(c, darker(c), word) if word else png(8 if is_background(n) else 32, 8 if is_background(n) else 32, c, darker(c)))
    values_file('drawables', vals)


# ---------------------------------------------------------------- anims
def anim_xml(n):
    head = '<?xml version="1.0" encoding="utf-8"?>\n'
    ns = 'xmlns:android="http://schemas.android.com/apk/res/android"'
    dur = 'android:duration="250"'
    if n in ('hold',):
        return head + f'<translate {ns} android:fromXDelta="0" android:toXDelta="0" android:duration="300"/>\n'
    if n in ('cycle',):
        return head + f'<cycleInterpolator {ns} android:cycles="3"/>\n'
    if n == 'shake':
        return head + f'<translate {ns} android:fromXDelta="0" android:toXDelta="10" android:duration="500" android:interpolator="@anim/cycle"/>\n'
    if n == 'ppt_note_overshoot_interp':
        return head + f'<overshootInterpolator {ns} android:tension="1.5"/>\n'
    if n == 'exchange_progressbar':
        return head + f'<rotate {ns} android:fromDegrees="0" android:toDegrees="360" android:pivotX="50%" android:pivotY="50%" android:duration="1000" android:repeatCount="-1"/>\n'
    ws = n.split('_')
    out = any(w in ws for w in ('exit', 'out', 'disappear', 'dismiss', 'shrink', 'hide', 'unselected')) or n.endswith('_out')
    if 'fade' in ws or n in ('appear', 'disappear', 'magnifier_appear', 'magnifier_disappear'):
        return head + f'<alpha {ns} android:fromAlpha="{0 if not out else 1}" android:toAlpha="{1 if not out else 0}" {dur}/>\n'
    if 'grow' in ws or 'shrink' in ws or 'scale' in ws or 'gallery' in ws:
        a, b = ('1.0', '0.0') if out else ('0.0', '1.0')
        if n == 'gallery_selected':
            a, b = '1.0', '1.1'
        if n == 'gallery_unselected':
            a, b = '1.1', '1.0'
        px = '0%' if 'left' in n.split('_from_')[-1].split('_to_')[0] else ('100%' if 'right' in n else '50%')
        py = '100%' if 'bottom' in n.split('_to_')[0] else ('0%' if 'top' in n else '50%')
        return head + (f'<scale {ns} android:fromXScale="{a}" android:toXScale="{b}" android:fromYScale="{a}" android:toYScale="{b}" '
                       f'android:pivotX="{px}" android:pivotY="{py}" {dur}/>\n')
    # translations
    fx = tx = fy = ty = '0'
    if 'left' in ws and 'push' in ws:
        fx, tx = ('0', '-100%p') if out else ('100%p', '0')
    elif 'right' in ws and 'push' in ws:
        fx, tx = ('0', '100%p') if out else ('-100%p', '0')
    elif 'up' in ws or 'bottom_to_top' in n or 'above' in ws or 'in' in ws and 'menu' in ws:
        fy, ty = ('0', '-100%') if out else ('100%', '0')
    elif 'down' in ws or 'top_to_bottom' in n or 'below' in ws:
        fy, ty = ('0', '100%') if out else ('-100%', '0')
    else:
        fy, ty = ('0', '100%') if out else ('100%', '0')
    return head + f'<translate {ns} android:fromXDelta="{fx}" android:toXDelta="{tx}" android:fromYDelta="{fy}" android:toYDelta="{ty}" {dur}/>\n'


def gen_anims():
    for n in names['anim']:
        write(f'{RES}/anim/{n}.xml', anim_xml(n))


# ---------------------------------------------------------------- values
# dimens that the code also gives as defaults before it reads them (the presentation's ThumbnailLayout: viewWidth 186,
# marginPx 21, borderPx 5, offsetTop = borderPx + 162, gapPx 24), taken as dp
DIMENS = {'pp_thumbnail_width': '186dp', 'pp_thumbnail_margin': '21dp', 'pp_thumbnail_margin_top': '5dp',
          'pp_thumbnail_second_page_content_offset_top': '162dp', 'pp_thumbnail_gap': '24dp',
          # the Evernote list's rows (NoteListController): a 44dp thumbnail beside a title and a summary line
          'evernote_list_item_height': '56dp',
          # the writer's drop-down lists of words (the table shading's scope, the underline styles)
          'writer_dropdown_menu_width': '160dp',
          # the writer's Insert → Field dialogs (page number, date and time): their content's width
          'writer_insert_field_width': '280dp',
          # the online templates' grid cells (OnlineTemplateAdapter sizes each grid row from the item height): a
          # 4dp top margin, the picture (a page is taller than a sheet's or a slide's), a 16dp icon, the name below
          'template_online_gridview_item_height': '128dp', 'template_online_gridview_item_width': '120dp',
          'template_gridview_item_image_height_s': '96dp', 'template_gridview_item_image_height_et': '64dp',
          'template_gridview_item_image_height_wpp': '64dp',
          'template_online_gridview_item_ico_width': '16dp', 'template_online_gridview_item_ico_height': '16dp'}


def dimen_of(n):
    if n in DIMENS:
        return DIMENS[n]
    l = n.lower()
    # a height or width is a box's size even where the box is a font's (ppt_fontsize_dlg_height)
    if re.search(r'text_?size|textsize|font|_size$|_textsize|text_size', l) and not re.search(r'progressbar|height|width', l):
        return '14sp'
    if re.search(r'fadingedge', l):
        return '8dp'
    if re.search(r'margin|padding|gap|spacing|space|offset|border|shadow|spliter|divider|(^|_)line', l) or re.search(r'_(left|right|top|bottom)\d*$', l):
        return '4dp'
    if re.search(r'(dlg|dialog|gridi?view)_height$', l):
        return '200dp'
    if re.search(r'height', l):
        return '40dp'
    if re.search(r'max_?width', l):
        return '160dp'
    if re.search(r'width', l):
        return '96dp' if re.search(r'dialog|dlg|panel|list|popup|view', l) else '40dp'
    return '24dp'


def gen_values():
    # strings
    body = ''
    for n in sorted(names['string']):
        v = STRINGS.get(n)
        if v is None:
            body += '    <string name="%s">%s</string>\n' % (n, esc(human(n)))
        else:
            fmt = '' if re.search(r'%\d\$', v) or '%' not in v else ' formatted="false"'
            text = esc(v).replace('\\\\n', '\\n')
            # aapt trims a value's outer spaces unless the value is quoted
            body += '    <string name="%s"%s>%s</string>\n' % (n, fmt, '"%s"' % text if v != v.strip() else text)
    values_file('strings', body)
    # the Chinese and Japanese builds differ in public_app_language (AppConfig reads the UI language
    # from it); a zh-CN or ja locale runs the app as that build
    for q, lang in (('zh-rCN', '2052'), ('ja', '1041')):
        write(f'{RES}/values-{q}/strings.xml', '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'
              '    <string name="public_app_language">%s</string>\n</resources>\n' % lang)
    # ids
    values_file('ids', ''.join('    <item type="id" name="%s"/>\n' % n for n in sorted(names['id'])))
    # dimens
    values_file('dimens', ''.join('    <dimen name="%s">%s</dimen>\n' % (n, dimen_of(n)) for n in sorted(names['dimen'])))
    # colours
    cols = {'et_keyboard_key_text_color': '#FF222222', 'et_selection_border_color': '#FF1E88E5', 'et_popupwindow_btn_spliter_color': '#FF9E9E9E',
            'et_sheet_op_bar_item_text_color': '#FF212121', 'et_base_button_bar_item_text_color': '#FF212121', 'et_dialog_content_color': '#FFFAFAFA',
            'et_dialog_padding_color': '#FFE0E0E0', 'color_button_pressed': '#FF64B5F6', 'ppt_quickstyle_text_color': '#FF263238',
            'ppt_slide_bg_color': '#FFFFFFFF'}
    values_file('colors', ''.join('    <color name="%s">%s</color>\n' % (n, cols.get(n, '#FF212121' if 'text' in n else '#FFECEFF1')) for n in sorted(names['color'])))
    # attrs + styleables
    values_file('attrs', ATTRS)
    values_file('styles', styles_xml())
    values_file('arrays', arrays_xml())
    # public.xml
    pub = ''
    for t in sorted(names):
        for n, v in sorted(names[t].items(), key=lambda x: x[1]):
            pub += '    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, v)
    values_file('public', pub)


ATTRS = '''    <attr name="my_autoCompleteTextViewStyle" format="reference"/>
    <declare-styleable name="OfficeAppTheme">
        <attr name="my_autoCompleteTextViewStyle"/>
    </declare-styleable>
    <declare-styleable name="MyAutoCompleteTextView">
        <attr name="completionHint" format="string"/>
        <attr name="completionHintView" format="reference"/>
        <attr name="completionThreshold" format="integer" min="1"/>
        <attr name="dropDownSelector" format="reference|color"/>
        <attr name="dropDownVerticalOffset" format="dimension"/>
        <attr name="dropDownHorizontalOffset" format="dimension"/>
        <attr name="dropDownAnchor" format="reference"/>
        <attr name="dropDownWidth" format="dimension">
            <enum name="fill_parent" value="-1"/>
            <enum name="match_parent" value="-1"/>
            <enum name="wrap_content" value="-2"/>
        </attr>
        <attr name="dropDownHeight" format="dimension">
            <enum name="fill_parent" value="-1"/>
            <enum name="match_parent" value="-1"/>
            <enum name="wrap_content" value="-2"/>
        </attr>
        <attr name="inputType" format="integer"/>
    </declare-styleable>
'''


def style_def(n):
    """Parent and items of a style from its name."""
    items = []
    parent = None
    if n == 'OfficeAppTheme':
        parent = 'android:Theme.Holo.Light.NoActionBar'
        items = [('my_autoCompleteTextViewStyle', '@style/MyAutoCompleteTextView'), ('android:windowBackground', '@drawable/color_document_background')]
    elif n.startswith('OfficeAppTheme_'):
        parent = 'OfficeAppTheme'
        if n.endswith('Transparent'):
            items = [('android:windowIsTranslucent', 'true'), ('android:windowBackground', '@android:color/transparent')]
    elif n.startswith('Theme_') or n.startswith('Dialog_') or n == 'PptInsertGeoShapeDlg':
        parent = 'android:Theme.Holo.Light.Dialog.NoActionBar'
        items = [('android:windowBackground', '@android:color/transparent'), ('android:windowNoTitle', 'true')]
        if 'Fullscreen' in n or 'FullScreen' in n:
            items.append(('android:windowFullscreen', 'true' if 'StatusBar' not in n else 'false'))
            items.append(('android:windowIsFloating', 'false'))
        if 'push_left_in_right_out' in n:
            items.append(('android:windowAnimationStyle', '@style/Animations_push_left_in_right_out'))
        elif 'push_bottom_in_out' in n:
            items.append(('android:windowAnimationStyle', '@style/Animations_push_bottom_in_out'))
    elif n.startswith('Animations') or n.startswith('sprinner_popwindow'):
        a = {'Animations_push_left_in_right_out': ('push_left_in', 'push_right_out'),
             'Animations_push_right_in_left_out': ('push_right_in', 'push_left_out'),
             'Animations_push_bottom_in_out': ('translate_from_bottom_to_top', 'translate_from_top_to_bottom'),
             'Animations_DocumentManager': ('activity_enter', 'activity_exit'),
             'Animations_Writer': ('exchange_activity_enter', 'exchange_activity_exit'),
             'Animations_PopMagnifier_Reflect': ('magnifier_appear', 'magnifier_disappear'),
             'sprinner_popwindow_above_anim_style': ('popwindow_show_above', 'popwindow_dismiss_above'),
             'sprinner_popwindow_below_anim_style': ('popwindow_show_below', 'popwindow_dismiss_below')}.get(n)
        if a is None and 'PopUpMenu' in n:
            side = n.rsplit('_', 1)[-1].lower()
            a = {'left': ('grow_from_bottomleft_to_topright', 'shrink_from_topright_to_bottomleft'),
                 'right': ('grow_from_bottomright_to_topleft', 'shrink_from_topleft_to_bottomright')}.get(side, ('grow_from_bottom', 'shrink_from_top'))
        if a is None and 'PopDownMenu' in n:
            side = n.rsplit('_', 1)[-1].lower()
            a = {'left': ('grow_from_topleft_to_bottomright', 'shrink_from_bottomright_to_topleft'),
                 'right': ('grow_from_topright_to_bottomleft', 'shrink_from_bottomleft_to_topright')}.get(side, ('grow_from_top', 'shrink_from_bottom'))
        if a is None:
            a = ('fade_in', 'fade_out') if n != 'Animations_Null' else None
        if a:
            items = [('android:windowEnterAnimation', '@anim/' + a[0]), ('android:windowExitAnimation', '@anim/' + a[1]),
                     ('android:activityOpenEnterAnimation', '@anim/' + a[0]), ('android:activityCloseExitAnimation', '@anim/' + a[1])]
        else:
            items = [('android:windowEnterAnimation', '@null'), ('android:windowExitAnimation', '@null')]
    elif n == 'MyAutoCompleteTextView' or n == 'autoCompleteTextView':
        parent = 'android:Widget.AutoCompleteTextView'
        items = [('completionThreshold', '1'), ('dropDownWidth', 'wrap_content'), ('dropDownHeight', 'wrap_content')] if n == 'MyAutoCompleteTextView' else []
    elif n in ('Button', 'SeekBar'):
        parent = 'android:Widget.' + n
    elif n in ('CheckBox', 'RadioButton'):
        parent = 'android:Widget.CompoundButton.' + n
    elif n == 'ProgressBar_Horizontal':
        parent = 'android:Widget.ProgressBar.Horizontal'
    elif n == 'CirclProgressBarLarge':
        parent = 'android:Widget.ProgressBar.Large'
    elif n == 'StarCheckBox':
        parent = 'android:Widget.CompoundButton.CheckBox'
        items = [('android:button', '@drawable/documents_history_star_checkbox_selector')]
    elif n == 'NumberPicker':
        parent = 'android:Widget'
    elif n.startswith('NumberPicker'):
        parent = 'android:Widget.EditText' if 'InputText' in n else 'android:Widget.ImageButton'
    elif n == 'editText':
        parent = 'android:Widget.EditText'
    else:
        m = re.match(r'(black|white|blue|deepblue)TextFont(\d+)?', n)
        if m:
            col = {'black': '#FF000000', 'white': '#FFFFFFFF', 'blue': '#FF1565C0', 'deepblue': '#FF0D47A1'}[m.group(1)]
            items = [('android:textColor', col), ('android:textSize', (m.group(2) or '14') + 'sp')]
        elif n == 'shadowTextAppearance':
            items = [('android:shadowColor', '#80000000'), ('android:shadowDx', '1'), ('android:shadowDy', '1'), ('android:shadowRadius', '1')]
        else:
            wrap = ('android:layout_width', 'wrap_content'), ('android:layout_height', 'wrap_content')
            items = list(wrap)
            if n == 'fillFullControlLayout':
                items = [('android:layout_width', 'match_parent'), ('android:layout_height', 'match_parent')]
            lw = n.lower()
            if 'btn' in lw or 'button' in lw or 'return' in lw or 'cancel' in lw or lw.endswith('_ok'):
                items.append(('android:minHeight', '40dp'))
                items.append(('android:minWidth', '40dp'))
            if 'text' in lw or 'title' in lw or 'path' in lw:
                items.append(('android:textColor', '#FF212121'))
                items.append(('android:textSize', '14sp'))
    return parent, items


def styles_xml():
    out = ''
    for n in sorted(names['style']):
        parent, items = style_def(n)
        p = ' parent="@android:style/%s"' % parent[8:] if parent and parent.startswith('android:') else (' parent="@style/%s"' % parent if parent else ' parent=""')
        out += '    <style name="%s"%s>\n' % (n, p)
        for k, v in items:
            out += '        <item name="%s">%s</item>\n' % (k, v)
        out += '    </style>\n'
    return out


def arrays_xml():
    out = ''
    for n in sorted(names['array']):
        vals = ARRAYS.get(n)
        if vals is None:
            raise SystemExit('array without values: ' + n)
        out += '    <string-array name="%s">\n' % n
        for v in vals:
            out += '        <item>%s</item>\n' % esc(v)
        out += '    </string-array>\n'
    return out


# ---------------------------------------------------------------- xml
def gen_xml():
    from xmlres import XML
    for n in names['xml']:
        write(f'{RES}/xml/{n}.xml', XML[n])


def main():
    if os.path.isdir(RES):
        shutil.rmtree(RES)
    gen_values()
    gen_drawables()
    gen_anims()
    gen_xml()
    gen_layouts(RES, names, MANUAL)
    add_click_handlers(RES + '/layout')
    import layoutgen
    for w in sorted(layoutgen.LABELS):
        c = rgb('label_' + w, 'normal', False)
        with open(f'{RES}/drawable/label_{w}.png', 'wb') as f:
            f.write(png_label(c, darker(c), w))
    for f in sorted(os.listdir(MANUAL + '/drawable')):
        shutil.copy(MANUAL + '/drawable/' + f, RES + '/drawable/' + f)
    print('ok')


if __name__ == '__main__':
    main()
