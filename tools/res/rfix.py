"""Adds the R import to files that use R without one, points cn.norvavio.moffice_eng.R at cn.norvavio.moffice.R,
and adds every R.<type>.<name> that the code uses and its R class lacks, with the id the shared table gives that
name, or a fresh one. Prints what it added."""
import re, os, collections, sys
os.chdir(os.path.abspath(os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "..")))
ROOTS = ['001_unnamed','002_unnamed','003_unnamed','004_unnamed','005_unnamed']
RFILES = {'cn.norvavio': '002_unnamed/src/main/java/cn/norvavio/R.java',
          'cn.norvavio.moffice': '002_unnamed/src/main/java/cn/norvavio/moffice/R.java',
          'jp.velberia.officesmartbiz': '002_unnamed/src/main/java/jp/velberia/officesmartbiz/R.java'}
TYPES = 'layout|id|string|drawable|array|dimen|color|anim|style|xml|attr|raw|integer|bool|menu'
def parse(path):
    cls = None; fields = collections.defaultdict(dict)
    for l in open(path):
        m = re.search(r'class\s+(\w+)', l)
        if m: cls = m.group(1); continue
        m = re.search(r'int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', l)
        if m and cls != 'styleable': fields[cls][m.group(1)] = int(m.group(2), 0)
    return fields
tables = {p: parse(f) for p, f in RFILES.items()}
shared = collections.defaultdict(dict)
for t in tables.values():
    for typ, d in t.items(): shared[typ].update(d)
typebyte = {typ: (next(iter(d.values())) >> 16) & 0xff for typ, d in shared.items() if d}
need = collections.defaultdict(set)
for root in ROOTS:
    for dp, dn, fn in os.walk(root + '/src/main/java'):
        for f in fn:
            if not f.endswith('.java') or f == 'R.java': continue
            p = os.path.join(dp, f); s = open(p, errors='replace').read()
            uses = re.findall(r'(?<![\w.])R\.(' + TYPES + r')\.(\w+)', s)
            if not uses: continue
            pkg = re.search(r'package\s+([\w.]+);', s).group(1)
            m = re.search(r'import\s+([\w.]+)\.R;', s)
            if m and m.group(1) == 'cn.norvavio.moffice_eng':
                s = s.replace('import cn.norvavio.moffice_eng.R;', 'import cn.norvavio.moffice.R;'); open(p, 'w').write(s)
                print('import moffice_eng -> moffice:', p); rp = 'cn.norvavio.moffice'
            elif m: rp = m.group(1)
            elif pkg in RFILES: rp = pkg
            else:
                s = re.sub(r'(package\s+[\w.]+;\n)', r'\1\nimport cn.norvavio.moffice.R;\n', s, count=1); open(p, 'w').write(s)
                print('import added:', p); rp = 'cn.norvavio.moffice'
            for typ, n in uses: need[(rp, typ)].add(n)
nextid = {}
for typ, d in shared.items(): nextid[typ] = max(d.values()) + 1
freebyte = max(typebyte.values()) + 1
added = collections.defaultdict(list)
for (rp, typ), names in sorted(need.items()):
    for n in sorted(names):
        if n in tables[rp].get(typ, {}): continue
        if n in shared.get(typ, {}): v = shared[typ][n]
        else:
            if typ not in nextid:
                nextid[typ] = 0x7f000000 | (freebyte << 16); freebyte += 1
            v = nextid[typ]; nextid[typ] += 1; shared[typ][n] = v
        tables[rp].setdefault(typ, {})[n] = v
        added[(rp, typ)].append((n, v))
for (rp, typ), lst in added.items():
    path = RFILES[rp]; s = open(path).read()
    body = ''.join('\t\tpublic static final int %s = 0x%08x;\n' % (n, v) for n, v in lst)
    m = re.search(r'public static final class ' + typ + r'\s*\{\n', s)
    if m: s = s[:m.end()] + body + s[m.end():]
    else:
        i = s.rstrip().rfind('}')
        s = s[:i] + '\n\tpublic static final class %s {\n%s\t}\n' % (typ, body) + s[i:]
    open(path, 'w').write(s)
    print('added', rp, typ, len(lst))
