import re,os,glob,json
import os
ROOTS=[os.path.join(os.path.abspath(os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "..")), '%s/src/main/java'%p) for p in ['001_unnamed','002_unnamed','003_unnamed','004_unnamed','005_unnamed']]+[os.path.join(os.path.abspath(os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "..")), 'stubs')]
def strip_comments(s):
    return re.sub(r'//[^\n]*|/\*.*?\*/', lambda m: ' ' if m.group(0).startswith('/*') else '', re.sub(r'"(?:\\.|[^"\\])*"', lambda m: m.group(0).replace('//','\x01\x01').replace('/*','\x02'), s), flags=re.S).replace('\x01\x01','//').replace('\x02','/*')
def index():
    idx={}  # fq -> dict(file, ext, pkg, simple)
    for r in ROOTS:
        for f in glob.glob(r+'/**/*.java',recursive=True):
            if f.endswith('/R.java'): continue
            try: s=open(f,encoding='utf-8',errors='replace').read()
            except: continue
            s=strip_comments(s)
            pm=re.search(r'^\s*package\s+([\w.]+)\s*;',s,re.M)
            pkg=pm.group(1) if pm else ''
            imports=re.findall(r'^\s*import\s+([\w.]+)\s*;',s,re.M)
            for m in re.finditer(r'\b(?:class|interface)\s+(\w+)(?:\s*<[^{]*?>)?\s*(?:extends\s+([\w.]+))?',s):
                name=m.group(1)
                # top-level only if file name matches; nested get Outer$Inner later
                top=os.path.basename(f)[:-5]
                fq=pkg+'.'+name if name==top else pkg+'.'+top+'$'+name
                if fq in idx: continue
                idx[fq]=dict(file=f,ext=m.group(2),pkg=pkg,imports=imports,simple=name)
    return idx
def resolve(simple, ctx, idx, bysimple):
    """resolve simple type name seen in ctx(file entry) -> fq or android name"""
    if '.' in simple and simple in idx: return simple
    for imp in ctx['imports']:
        if imp.endswith('.'+simple): return imp
    fq=ctx['pkg']+'.'+simple
    if fq in idx: return fq
    return None
