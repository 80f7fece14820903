"""android:onClick: an activity's public `void onXClick(View v)` that no code calls is reached only from a layout. When it hands
v.getId() to a field's method, every view of the activity's content layouts whose id that field's class names gets a handler:
the one whose name's words (two or more in a row) stand in the id, else the first handler that no id names."""
import os, re, sys, glob
sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
from classes import ROOTS, strip_comments
from prep import subst

HANDLER = r'public\s+void\s+(on\w*Click)\s*\(\s*(?:final\s+)?View\s+(\w+)\s*\)\s*\{'


def body(s, start):
    depth = 0
    for i in range(start, len(s)):
        depth += {'{': 1, '}': -1}.get(s[i], 0)
        if depth == 0:
            return s[start:i]
    return s[start:]


def named(handler, view_id):
    """Length of the longest run of two or more of the handler's words that stands in the id."""
    ws = [w.lower() for w in re.findall(r'[A-Z][a-z0-9]*', handler[2:-5])]
    flat = view_id.lower().replace('_', '')
    return max([len(''.join(ws[i:j])) for i in range(len(ws)) for j in range(i + 2, len(ws) + 1) if ''.join(ws[i:j]) in flat] or [0])


def add_click_handlers(layout_dir):
    src = {}
    for r in ROOTS:
        for f in glob.glob(r + '/**/*.java', recursive=True):
            src[f] = subst(strip_comments(open(f, encoding='utf-8', errors='replace').read()))
    every = '\n'.join(src.values())
    files = {os.path.basename(f)[:-5]: f for f in src}
    for f, s in src.items():
        handlers, ids = [], set()
        for m in re.finditer(HANDLER, s):
            name, param = m.group(1), m.group(2)
            mc = re.search(r'(\w+)\s*\.\s*\w+\(\s*' + param + r'\s*\.\s*getId\(\)\s*\)', body(s, m.end() - 1))
            if not mc or len(re.findall(r'\b' + name + r'\s*\(', every)) > 1:
                continue
            mt = re.search(r'([A-Z]\w*)\s+' + mc.group(1) + r'\s*[;=]', s)
            if mt and mt.group(1) in files:
                handlers.append(name)
                ids |= set(re.findall(r'R\.id\.(\w+)', src[files[mt.group(1)]]))
        if not handlers:
            continue
        for lay in sorted(set(re.findall(r'setContentView\(\s*R\.layout\.(\w+)\s*\)', s))):
            path = os.path.join(layout_dir, lay + '.xml')
            text = open(path, encoding='utf-8').read()
            found = [i for i in re.findall(r'android:id="@\+id/(\w+)"', text) if i in ids]
            spare = [h for h in handlers if not any(named(h, i) for i in found)] or handlers

            def attach(m):
                if 'android:onClick' in m.group(0) or m.group(3) not in ids:
                    return m.group(0)
                best = max(handlers, key=lambda h: (named(h, m.group(3)), -handlers.index(h)))
                return m.group(1) + m.group(2) + 'android:onClick="%s"' % (best if named(best, m.group(3)) else spare[0]) + m.group(2) + m.group(4)
            text = re.sub(r'(<[\w.]+[^>]*?)(\s+)(?=android:id="@\+id/(\w+)")([^>]*>)', attach, text)
            with open(path, 'w', encoding='utf-8') as out:
                out.write(text)
