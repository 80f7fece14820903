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
lps={}  # file -> [(variable, LayoutParams owner class)]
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
    FIND=r'(?:\(\s*([\w.]+)\s*\)\s*)?(?:\(?\s*([\w.]+(?:\(\))?)\s*\)?\s*\.\s*)?findViewById\s*\(\s*'
    def assigned(m):
        # the variable the found view is stored in: "x = (T) v.findViewById(...)"
        mv=re.search(r'([\w.]+)\s*=\s*\(*\s*$',s[max(0,m.start()-120):m.start()])
        return mv.group(1).split('.')[-1] if mv else None
    for m in re.finditer(FIND+r'[\w.]*?'+IDR,s):
        finds.append(dict(cast=m.group(1),castfq=fqcast(m.group(1),f),recv=m.group(2),id=m.group(3) or m.group(4),pos=m.start(),var=assigned(m)))
    # ids looked up through an array of R.id values: findViewById(ids[i])
    for m in re.finditer(FIND+r'(\w+)\s*\[',s):
        ma=re.search(r'\b'+m.group(3)+r'\s*=\s*(?:new\s+int\s*\[\s*\]\s*)?\{([^}]*)\}',s)
        for i in re.findall(r'R\.id\.(\w+)',ma.group(1)) if ma else []:
            finds.append(dict(cast=m.group(1),castfq=fqcast(m.group(1),f),recv=m.group(2),id=i,pos=m.start(),var=None))
    # the LayoutParams class that the code gives a view, which its parent must take
    lparams=[(v.split('.')[-1],t.split('.')[-1]) for v,t in re.findall(r'([\w.]+)\s*\.\s*setLayoutParams\(\s*new\s+([\w.]+)\.LayoutParams\b',s)]
    lparams+=[(v.split('.')[-1],t.split('.')[-1]) for t,v in re.findall(r'\(\s*([\w.]+)\.LayoutParams\s*\)\s*\(?\s*([\w.]+)\s*\.\s*getLayoutParams\(\)',s)]
    if lparams: lps[f]=lparams
    filled={v.split('.')[-1] for v in re.findall(r'([\w.]+)\s*\.\s*addView\(',s)}
    for fd in finds: fd['filled']=fd['var'] in filled
    added=re.findall(r'(?<![\w.])addView\(\s*(\w+)\s*[,)]',s)
    for l in lays:
        if l['var'] and l['var'].split('.')[-1] in added and l['kind']=='inflate':
            l['kind']='inflate-this'
    if lays or finds:
        res[f]=dict(pkg=pm.group(1) if pm else '',lays=lays,finds=finds)
# a field found in one class may get its LayoutParams in a subclass, which count for it too
for f,lp in lps.items():
    e=fentry.get(f); seen=set()
    while e and e['file'] not in seen:
        seen.add(e['file'])
        if e['file'] in res: res[e['file']].setdefault('lparams',[]).extend(lp)
        sup=resolve(e['ext'].split('<')[0],e,idx,None) if e['ext'] else None
        e=idx.get(sup) if sup else None
json.dump(res,open(os.path.join(os.path.dirname(os.path.abspath(__file__)),'layouts.json'),'w'),indent=1)
nl=sum(len(v['lays']) for v in res.values()); nf=sum(len(v['finds']) for v in res.values())
print(len(res),nl,nf)
