import os,sys,re,json,collections
sys.path.insert(0,os.path.dirname(os.path.abspath(__file__)))
from classes import *
from rparse import parse
from prep import subst
table,_=parse()
RL={n for (t,n) in table if t=='layout'}
RI={n for (t,n) in table if t=='id'}
idx=index()
files=sorted({e['file'] for e in idx.values()})
LAY=r'(?:R\.layout\.(\w+)|lookupName\(\s*"(\w+)"\s*\))'
IDR=r'(?:R\.id\.(\w+)|lookupTitle\(\s*"(\w+)"\s*\))'
res={}  # file -> dict
fentry={}
for fq,e in idx.items(): fentry.setdefault(e['file'],e)
def fqcast(c,f):
    if not c: return None
    e=fentry.get(f)
    if not e: return c
    r=resolve(c.split('.')[-1] if c.count('.')==1 and c.split('.')[0][0].isupper() else c,e,idx,None)
    if r is None and '.' in c:
        # Outer.Inner
        o,i=c.rsplit('.',1)
        ro=resolve(o,e,idx,None)
        if ro and ro+'$'+i in idx: return ro+'$'+i
    return r or c
for f in files:
    if not os.path.exists(f): continue
    s=subst(strip_comments(open(f,encoding='utf-8',errors='replace').read()))
    s=re.sub(r'\s+',' ',s)
    pm=re.search(r'package ([\w.]+);',s)
    lays=[]; finds=[]
    # inflate/setContentView sites
    for m in re.finditer(LAY,s):
        name=m.group(1) or m.group(2)
        # look back to statement start
        start=max(s.rfind(';',0,m.start()),s.rfind('{',0,m.start()),s.rfind('}',0,m.start()))+1
        stmt=s[start:m.end()+400]
        stmt=stmt[:stmt.find(';')+1] if ';' in stmt else stmt
        var=None;cast=None;kind='ref'
        mv=re.match(r'\s*(?:final\s+)?(?:[\w.<>\[\]]+\s+)?([\w.]+)\s*=\s*(?:\(\s*([\w.]+)\s*\)\s*)?',stmt)
        if mv: var=mv.group(1); cast=mv.group(2)
        if 'setContentView' in stmt: kind='content'; var='this'
        elif 'inflate' in stmt: kind='inflate'
        elif 'lookupName' in stmt: kind='lookup'
        # inflate into this: inflate(R.layout.x, this[, true])
        if re.search(r'inflate\([^;]*'+re.escape(name)+r'\s*,\s*this\s*(,\s*true\s*)?\)',stmt) or re.search(r'View\.inflate\([^,]*,[^,]*'+re.escape(name)+r'\s*,\s*this\s*\)',stmt):
            var='this'; kind='inflate-this'
        adapter=None
        ma=re.search(r'new (ArrayAdapter|SimpleAdapter|WordListAdapter|FilterableListAdapter)\b[^;]*?R\.layout\.'+name+r'\s*,\s*([^;]*)',stmt)
        if ma:
            rest=ma.group(2); kind='adapter'
            ids=re.findall(r'R\.id\.(\w+)',rest)
            adapter=dict(cls=ma.group(1),ids=ids)
        lays.append(dict(name=name,var=var,cast=cast,castfq=fqcast(cast,f),kind=kind,adapter=adapter,pos=m.start(),stmt=stmt.strip()[:300]))
    for m in re.finditer(r'(?:\(\s*([\w.]+)\s*\)\s*)?(?:\(?\s*([\w.]+(?:\(\))?)\s*\)?\s*\.\s*)?findViewById\s*\(\s*[\w.]*?'+IDR,s):
        finds.append(dict(cast=m.group(1),castfq=fqcast(m.group(1),f),recv=m.group(2),id=m.group(3) or m.group(4),pos=m.start()))
    added=re.findall(r'(?<![\w.])addView\(\s*(\w+)\s*[,)]',s)
    for l in lays:
        # a layout id kept in a variable: the cast where that variable is inflated
        mi=re.search(r'(\w+)\s*=\s*\(\s*([\w.]+)\s*\)\s*[\w.]*inflate\(\s*(?:this\.)?'+re.escape(l['var'].split('.')[-1])+r'\s*[,)]',s) if l['kind']=='ref' and l['var'] else None
        if mi: l.update(var=mi.group(1),cast=mi.group(2),castfq=fqcast(mi.group(2),f),kind='inflate')
        if l['var'] and l['var'].split('.')[-1] in added and l['kind']=='inflate':
            l['kind']='inflate-this'
    if lays or finds:
        res[f]=dict(pkg=pm.group(1) if pm else '',lays=lays,finds=finds)
json.dump(res,open(os.path.join(os.path.dirname(os.path.abspath(__file__)),'layouts.json'),'w'),indent=1)
nl=sum(len(v['lays']) for v in res.values()); nf=sum(len(v['finds']) for v in res.values())
print(len(res),nl,nf)
