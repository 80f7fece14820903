"""Layouts: for each R.layout, the views the code looks up, with the types its casts need."""
import os, re, sys, shutil, collections
sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
from humanize import human, words
from strvals import TEXTS

ANDROID = {
    'android.widget.' + n: n for n in (
        'TextView Button ImageView ImageButton EditText CheckBox RadioButton RadioGroup ToggleButton CheckedTextView ProgressBar '
        'SeekBar Spinner ListView GridView ScrollView HorizontalScrollView LinearLayout RelativeLayout FrameLayout TableLayout '
        'TableRow ViewFlipper ViewSwitcher ViewAnimator TabHost TabWidget Gallery AutoCompleteTextView MultiAutoCompleteTextView '
        'AbsoluteLayout DatePicker TimePicker RatingBar Chronometer ExpandableListView ImageSwitcher TextSwitcher Switch '
        'NumberPicker SlidingDrawer VideoView ZoomControls').split()}
ANDROID.update({'android.webkit.WebView': 'WebView', 'android.view.SurfaceView': 'SurfaceView', 'android.view.View': 'View',
                'android.view.ViewStub': 'ViewStub', 'android.inputmethodservice.KeyboardView': 'android.inputmethodservice.KeyboardView'})
ABSTRACT = {'android.view.ViewGroup': 'LinearLayout', 'android.widget.CompoundButton': 'CheckBox', 'android.widget.AdapterView': 'ListView',
            'android.widget.AbsListView': 'ListView', 'android.widget.AbsSpinner': 'Spinner', 'android.widget.AbsSeekBar': 'SeekBar',
            'android.widget.Adapter': None}
CONTAINERS = {'LinearLayout', 'RelativeLayout', 'FrameLayout', 'TableLayout', 'TableRow', 'ViewFlipper', 'ViewSwitcher', 'ViewAnimator',
              'RadioGroup', 'AbsoluteLayout', 'ScrollView', 'HorizontalScrollView', 'TabHost', 'TabWidget'}
TEXTUAL = {'TextView', 'Button', 'CheckBox', 'RadioButton', 'CheckedTextView', 'AutoCompleteTextView', 'MultiAutoCompleteTextView', 'Switch'}
LISTS = {'ListView', 'GridView', 'ExpandableListView', 'Gallery', 'WebView', 'ScrollView', 'HorizontalScrollView', 'SurfaceView'}


def view_class(fq, idx, android_base):
    """The XML tag for a cast type: framework simple name or a project class name; None if not a view."""
    if fq is None:
        return None
    if fq in ANDROID:
        return ANDROID[fq]
    if fq in ABSTRACT:
        return ABSTRACT[fq]
    if fq.startswith(('android.', 'java.')):
        return None
    if fq in idx:
        base = android_base(fq)
        if base.startswith('android.app.') or base.startswith('java.') or base.startswith('android.content'):
            return None
        return fq.replace('$', '.') if '$' not in fq else fq
    return None


def guess_by_name(i):
    l = i.lower()
    ws = set(re.findall(r'[a-z]+', re.sub(r'([a-z])([A-Z])', r'\1_\2', i).lower()))
    if ws & {'btn', 'button', 'bttn'} or l.endswith(('btn', 'button')):
        return 'Button'
    if ws & {'edit', 'edittext', 'input'} or 'edit' in l and 'text' in l:
        return 'EditText'
    if ws & {'img', 'image', 'icon', 'imageview', 'pic', 'logo', 'arrow', 'iv'}:
        return 'ImageView'
    if ws & {'check', 'checkbox', 'cb'}:
        return 'CheckBox'
    if ws & {'list', 'listview'}:
        return 'ListView'
    if ws & {'grid', 'gridview'}:
        return 'GridView'
    # a view that stands for a wait (connecting, loading) shows the spinner
    if ws & {'progress', 'progressbar', 'connecting', 'loading'}:
        return 'ProgressBar'
    if ws & {'layout', 'group', 'panel', 'container', 'bar', 'view', 'frame', 'bg', 'content', 'layer', 'area'}:
        return 'LinearLayout'
    if ws & {'text', 'tv', 'title', 'name', 'label', 'tips', 'tip', 'info', 'message', 'msg', 'desc', 'hint', 'txt'}:
        return 'TextView'
    return 'TextView'


LABELS = set()

PRIO = ['Button', 'ImageButton', 'EditText', 'CheckBox', 'RadioButton', 'ToggleButton', 'CheckedTextView', 'TextView', 'ImageView']


def pick(types):
    custom = [t for t in types if '.' in t and not t.startswith('android.')]
    if custom:
        return sorted(custom, key=len)[-1]
    for p in PRIO:
        if p in types:
            return p
    return sorted(types)[0]


def word(i):
    ws = words(i)
    if len(ws) > 2:
        ws = ws[-3:] if ws[0].lower() in ('documents', 'documentmanager', 'public', 'writer', 'ppt', 'et', 'ss', 'pdf') else ws[1:]
    return human('_'.join(ws), drop_prefix=False)


def attrs_for(tag, i, drawables, clicked=False):
    """An image that the code gives a click listener and no picture shows a word, as an image button does."""
    a = []
    short = tag.rsplit('.', 1)[-1]
    if short in TEXTUAL or tag in TEXTUAL:
        a.append(('android:text', TEXTS.get(i, word(i))))
        if short in ('Button',):
            a.append(('android:minWidth', '48dp'))
    elif short == 'ToggleButton':
        a += [('android:textOn', TEXTS.get(i, word(i))), ('android:textOff', TEXTS.get(i, word(i)))]
    elif short == 'EditText':
        a += [('android:hint', TEXTS.get(i, word(i))), ('android:minWidth', '120dp')]
    elif short in ('ImageView', 'ImageButton'):
        d = i if i in drawables else 'public_placeholder'
        if d == 'public_placeholder' and (short == 'ImageButton' or clicked):
            w = re.sub(r'[^a-z0-9]', '', TEXTS.get(i, word(i)).split(' ')[-1].lower())[:10]
            if w:
                d = 'label_' + w
                LABELS.add(w)
        a += [('android:src', '@drawable/' + d), ('android:contentDescription', TEXTS.get(i, word(i)))]
    return a


def manual_image(m, drawables, clicked):
    """An image view of a hand-made layout that names no picture and takes its size from it gets the one a generated layout gives it."""
    if 'android:src' in m.group(0) or 'android:background' in m.group(0) or 'wrap_content' not in m.group(0):
        return m.group(0)
    src = dict(attrs_for(m.group(1), m.group(3), drawables, m.group(3) in clicked))['android:src']
    return m.group(0).replace(m.group(2) + 'android:id', m.group(2) + 'android:src="%s"' % src + m.group(2) + 'android:id', 1)


def esc(s):
    s = s.replace('&', '&amp;').replace('<', '&lt;').replace('>', '&gt;').replace('"', '&quot;')
    s = s.replace("'", "\\'")
    return ('\\' + s) if s[:1] in ('@', '?') else s


def element(tag, i, drawables, indent='    ', weight=False, tabhost=False, body=None, horizontal=False, clicked=False):
    short = tag.rsplit('.', 1)[-1]
    w = 'match_parent' if (short in CONTAINERS or short in LISTS or short in ('EditText', 'ProgressBar', 'SeekBar') or '.' in tag
                           and short not in TEXTUAL) else 'wrap_content'
    h = '0dp' if weight else 'wrap_content'
    at = [('android:id', '@+id/' + i), ('android:layout_width', w), ('android:layout_height', h)]
    if weight:
        at.append(('android:layout_weight', '1'))
    if short in ('LinearLayout',):
        at.append(('android:orientation', 'horizontal' if horizontal else 'vertical'))
    if short == 'ProgressBar' and ('horizontal' in i.lower() or 'percent' in i.lower() or 'download' in i.lower()):
        at.append(('style', '?android:attr/progressBarStyleHorizontal'))
    at += attrs_for(tag, i, drawables, clicked)
    s = indent + '<' + tag + ''.join('\n%s    %s="%s"' % (indent, k, esc(v) if k in ('android:text', 'android:hint', 'android:contentDescription',
                                                                                       'android:textOn', 'android:textOff') else v) for k, v in at)
    if tabhost:
        body = ''.join(indent + line + '\n' for line in TABHOST_BODY.splitlines())
    if body:
        return s + '>\n' + body + indent + '</' + tag + '>\n'
    return s + '/>\n'


TABHOST_BODY = '''    <LinearLayout android:layout_width="match_parent" android:layout_height="match_parent" android:orientation="vertical">
        <TabWidget android:id="@android:id/tabs" android:layout_width="match_parent" android:layout_height="wrap_content"/>
        <FrameLayout android:id="@android:id/tabcontent" android:layout_width="match_parent" android:layout_height="match_parent"/>
    </LinearLayout>
'''


def group_kind(tag):
    """The framework container that a view tag is, or None."""
    from views import idx, android_base
    short = tag.rsplit('.', 1)[-1]
    if short in CONTAINERS:
        return short
    if '.' in tag and not tag.startswith('android.'):
        fq = tag if tag in idx else next((k for k in idx if k.replace('$', '.') == tag), None)
        base = android_base(fq).rsplit('.', 1)[-1] if fq else ''
        return base if base in CONTAINERS or base == 'ViewGroup' else None
    return None


def tree(lay, ids, children):
    """Nests each view in the view that the code looks it up in; a clickable container that the code neither
    fills nor looks into holds the plain views beside it that the code gives a text or picture (so that a tap
    on its icon or text reaches it), or, with none beside it, a label.  Returns parent -> ids, the labelled ids
    and the rows (horizontal)."""
    import attrib
    tags = dict(children)
    par = {i: p for i, p in attrib.run.parent.get(lay, {}).items() if i in tags and p in tags}
    for i in list(par):
        seen, j = set(), i
        while j in par and j not in seen:
            seen.add(j)
            j = par[j]
        if j in seen:
            del par[i]
    for p in sorted(set(par.values())):
        if not group_kind(tags[p]):
            if not {c for c in ids[p] if c}:
                tags[p] = 'LinearLayout'
            else:
                for i in [k for k, v in par.items() if v == p]:
                    if par.get(p) is None:
                        del par[i]
                    else:
                        par[i] = par[p]
    # a layout's only RadioGroup holds the radio buttons that no other view holds, so that checking one
    # unchecks the others and tells the group
    groups = [i for i, t in tags.items() if t.rsplit('.', 1)[-1] == 'RadioGroup']
    for i, t in tags.items():
        if len(groups) == 1 and t.rsplit('.', 1)[-1] == 'RadioButton' and i not in par:
            par[i] = groups[0]
    children[:] = [(i, tags[i]) for i, _ in children]
    kids = collections.defaultdict(list)
    for i, _ in children:
        kids[par.get(i)].append(i)
    clk, fil = attrib.run.clicks.get(lay, set()), attrib.run.fills.get(lay, set())
    labelled, rows = set(), set()
    for p, lst in list(kids.items()):
        empty = [i for i in lst if tags[i] in ('LinearLayout', 'RelativeLayout', 'FrameLayout') and not kids.get(i) and i in clk and i not in fil]
        leaves = [i for i in lst if tags[i] in ('TextView', 'ImageView') and i not in clk and i in attrib.run.contents.get(lay, set())]
        if len(empty) == 1 and leaves:
            kids[empty[0]] = leaves
            kids[p] = [i for i in lst if i not in leaves]
            rows.add(empty[0])
        else:
            labelled.update(empty)
    return kids, labelled, rows


def gen_layouts(RES, names, MANUAL):
    import attrib
    from views import idx, android_base
    assign, roots, adapters, users, kinds, unres, how = attrib.run()
    drawables = set(names['drawable'])
    d = RES + '/layout'
    os.makedirs(d, exist_ok=True)
    # one neutral placeholder for image views that have no drawable of their own name
    with open(RES + '/drawable/public_placeholder.xml', 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<shape xmlns:android="http://schemas.android.com/apk/res/android" '
                'android:shape="rectangle">\n    <solid android:color="#FF90A4AE"/>\n    <stroke android:width="1dp" android:color="#FF455A64"/>\n'
                '    <size android:width="32dp" android:height="32dp"/>\n</shape>\n')
    report = []
    for lay in sorted(names['layout']):
        man = os.path.join(MANUAL, 'layout', lay + '.xml')
        if os.path.exists(man):
            with open(d + '/' + lay + '.xml', 'w') as f:
                clicked = attrib.run.clicks.get(lay, set()) - attrib.run.contents.get(lay, set())
                f.write(re.sub(r'<(ImageView|ImageButton)\b[^>]*?(\s+)android:id="@\+id/(\w+)"[^>]*>', lambda m: manual_image(m, drawables, clicked),
                               open(man).read()))
            continue
        ids = assign.get(lay, {})
        rootfq = sorted(roots.get(lay, []))
        roottag = None
        for r in rootfq:
            t = view_class(r, idx, android_base)
            if t:
                roottag = t
        ad = adapters.get(lay, [])
        # adapter item layouts
        if ad and not ids:
            aid = sorted({x for a in ad for x in a['ids']})
            if not aid:
                roottag = roottag if roottag in TEXTUAL else 'TextView'
            else:
                for x in aid:
                    ids.setdefault(x, set())
        children = []
        for i in sorted(k for k in ids if not k.startswith('__src__')):
            types = {view_class(c, idx, android_base) for c in ids[i]} - {None}
            # an uncast view beside one named as its image (ppt_buchars_item, ppt_buchars_item_img) is that image's cell
            tag = pick(types) if types else 'LinearLayout' if i + '_img' in ids else guess_by_name(i)
            # an adapter binds its data to a text, a checkable or an image (SimpleAdapter throws on any other view)
            if not types and any(i in a['ids'] for a in ad) and tag not in TEXTUAL | {'ImageView', 'EditText'}:
                tag = 'TextView'
            children.append((i, tag))
        # a view of a class that shows a layout of its own holds the views of that layout: the code's lookups of
        # their ids here reach them inside it, so they are not made again beside it
        inside = set()
        for i, tag in children:
            fq = next((k for k in idx if k.replace('$', '.') == tag), None) if '.' in tag else None
            for m in attrib.run.own(idx[fq]['file']) if fq else []:
                inside |= {k for k in assign.get(m, {}) if m != lay and k != i and not k.startswith('__src__')}
        children = [(i, tag) for i, tag in children if i not in inside]
        # a form's fields stand in the order that the code looks them up (the password before its confirmation)
        fields = [i for i, tag in children if tag == 'EditText']
        at = attrib.run.looked.get(lay, {})
        by = sorted(set.intersection(*[set(at.get(i, {})) for i in fields])) if len(fields) > 1 else []
        if by:
            order = iter(sorted(fields, key=lambda i: at[i][by[0]]))
            children = [(next(order), tag) if tag == 'EditText' else (i, tag) for i, tag in children]
        if roottag is None:
            roottag = 'LinearLayout'
        short = roottag.rsplit('.', 1)[-1]
        content = 'content' in kinds.get(lay, set())
        rw, rh = 'match_parent', ('match_parent' if content else 'wrap_content')
        ns = 'xmlns:android="http://schemas.android.com/apk/res/android"'
        head = '<?xml version="1.0" encoding="utf-8"?>\n'
        if short in TEXTUAL and not children:
            body = ('<%s %s\n    android:id="@android:id/text1"\n    android:layout_width="match_parent"\n    android:layout_height="wrap_content"\n'
                    '    android:minHeight="40dp"\n    android:gravity="center_vertical"\n    android:paddingLeft="8dp"\n    android:paddingRight="8dp"/>\n') % (roottag, ns)
        elif not children:
            body = '<%s %s\n    android:layout_width="%s"\n    android:layout_height="%s"%s/>\n' % (
                roottag, ns, rw, rh, '\n    android:orientation="vertical"' if short == 'LinearLayout' else '')
        else:
            if short not in CONTAINERS and '.' not in roottag:
                report.append('%s: root %s cannot hold children; LinearLayout used' % (lay, roottag))
                roottag, short = 'LinearLayout', 'LinearLayout'
            kids, labelled, rows = tree(lay, ids, children)
            lps, fills = attrib.run.lps.get(lay, {}), attrib.run.fills.get(lay, set())
            pictureless = attrib.run.clicks.get(lay, set()) - attrib.run.contents.get(lay, set())
            # a long panel whose root the code takes as it comes scrolls, so that its last views can be reached
            if not rootfq and not ad and short == 'LinearLayout' and not content and len(kids[None]) > 12 and not any(
                    i in fills and group_kind(dict(children)[i]) or dict(children)[i].rsplit('.', 1)[-1] in LISTS for i in kids[None]):
                roottag, short = 'ScrollView', 'ScrollView'
            inner = 'LinearLayout' if group_kind(roottag) in ('ScrollView', 'HorizontalScrollView') else None
            body = '<%s %s\n    android:layout_width="%s"\n    android:layout_height="%s"%s>\n' % (
                roottag, ns, rw, rh, '\n    android:orientation="vertical"' if group_kind(roottag) == 'LinearLayout' else '')
            ind = '    '
            if inner:
                body += '    <LinearLayout android:layout_width="match_parent" android:layout_height="wrap_content" android:orientation="vertical">\n'
                ind = '        '

            def emit(p, ind, ptag):
                out = ''
                for i in kids.get(p, []):
                    tag = dict(children)[i]
                    ts = tag.rsplit('.', 1)[-1]
                    lp = lps.get(i)
                    wrap = lp in ('RelativeLayout', 'LinearLayout', 'FrameLayout', 'TableLayout', 'AbsoluteLayout') and lp != group_kind(ptag)
                    eind = ind + '    ' if wrap else ind
                    scroll = group_kind(tag) in ('ScrollView', 'HorizontalScrollView')
                    inner_body = emit(i, eind + ('        ' if scroll else '    '), tag) if kids.get(i) else (
                        '%s    <TextView android:layout_width="wrap_content" android:layout_height="wrap_content" android:minHeight="40dp" '
                        'android:gravity="center_vertical" android:text="%s"/>\n' % (eind, esc(TEXTS.get(i, word(i)))) if i in labelled else None)
                    if scroll and inner_body:
                        # a scroller holds one view
                        inner_body = ('%s    <LinearLayout android:layout_width="match_parent" android:layout_height="wrap_content" '
                                      'android:orientation="vertical">\n%s%s    </LinearLayout>\n') % (eind, inner_body, eind)
                    # a list of the activity's layout, or a view that the code fills, takes the height that the views beside it leave
                    el = element(tag, i, drawables, eind, weight=(p is None and (ts in LISTS and content or i in fills and group_kind(tag)) and short == 'LinearLayout'
                                                                  and not inner),
                                 tabhost=(ts == 'TabHost'), body=inner_body, horizontal=i in rows, clicked=i in pictureless)
                    if wrap:
                        # the code casts this view's LayoutParams to its parent's type: it gets a parent of that type
                        el = '%s<%s android:layout_width="match_parent" android:layout_height="wrap_content">\n%s%s</%s>\n' % (ind, lp, el, ind, lp)
                    out += el
                return out
            body += emit(None, ind, inner or roottag)
            if inner:
                body += '    </LinearLayout>\n'
            body += '</%s>\n' % roottag
        with open(d + '/' + lay + '.xml', 'w') as f:
            f.write(head + body)
    # a hand-made layout is checked against what the code looks up in it (with the layouts it includes)
    def held(lay, seen):
        p = d + '/' + lay + '.xml'
        if lay in seen or not os.path.exists(p):
            return set()
        seen.add(lay)
        t = open(p).read()
        return set(re.findall(r'@\+?id/(\w+)', t)).union(*[held(x, seen) for x in re.findall(r'layout="@layout/(\w+)"', t)])
    for lay in sorted(names['layout']):
        if os.path.exists(os.path.join(MANUAL, 'layout', lay + '.xml')):
            lack = sorted(i for i in assign.get(lay, {}) if not i.startswith('__src__') and i not in held(lay, set()))
            if lack:
                print('hand-made layout %s lacks %s' % (lay, ' '.join(lack)))
    with open(os.devnull, 'w') as f:
        f.write('\n'.join(report) + '\n')
        for u in unres:
            f.write('UNRESOLVED %s\n' % (u,))
