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
FIND=r'(?:\(\s*([\w.]+)\s*\)\s*)?(?:(\(?)\s*([\w.]+(?:\(\))?)\s*(\)?)\s*\.\s*)?findViewById\s*\(\s*'
arrays={}; afinds=[]; passes=[]; srcs={}
def assigned(s,pos):
    """The variable that the lookup at pos is assigned to, if any."""
    start=max(s.rfind(';',0,pos),s.rfind('{',0,pos),s.rfind('}',0,pos))+1
    m=re.search(r'([\w.]+)\s*=\s*\(*\s*$',s[start:pos])
    return m.group(1).replace('this.','') if m else None
def rtype(recv,rcast,f,s):
    """The type of a lookup's receiver: its cast, the class of X.getInstance(), a getter's return type or the
    variable's declared type."""
    if rcast: return fqcast(rcast,f)
    if not recv or recv in('this','super','getWindow()'): return None
    m=re.match(r'([\w.]+)\.getInstance\(\)$',recv)
    if m: return fqcast(m.group(1),f)
    m=re.match(r'(?:[\w.]*\.)?(get\w+)\(\)$',recv)
    if m:
        d=re.search(r'([A-Z][\w.]*)(?:<[^<>]*>)?\s+'+m.group(1)+r'\s*\(\s*\)',s)
        if d: return fqcast(d.group(1),f)
        if m.group(1) not in getters:
            d=next((x for x in (re.search(r'([A-Z][\w.]*)(?:<[^<>]*>)?\s+'+m.group(1)+r'\s*\(\s*\)',t) for t in srcs_all()) if x),None)
            getters[m.group(1)]=d.group(1) if d else None
        return fqcast(getters[m.group(1)],f)
    n=recv.replace('this.','')
    if '.' in n or '(' in n: return None
    d=re.search(r'(?<![\w.])([A-Z][\w.]*)(?:<[^<>]*>)?\s+'+re.escape(n)+r'\s*[;=,)]',s)
    return fqcast(d.group(1),f) if d else None
_all=[]; getters={}
def srcs_all():
    if not _all:
        for f in files:
            if os.path.exists(f): _all.append(open(f,encoding='utf-8',errors='replace').read())
    return _all
# the code gives the view that variable holds LayoutParams of that class: v.setLayoutParams(new T.LayoutParams(...))
LPSET=r'%s\s*\.\s*setLayoutParams\(\s*new\s+(?:[\w.]*\.)?(\w+)\.LayoutParams\b'
def find(m,f,s,i):
    cast,recv=m.group(1),m.group(3); rcast=None
    if cast and m.group(4) and not m.group(2): rcast,cast=cast,None
    tail=s[m.end():m.end()+40]
    var=assigned(s,m.start())
    # a receiver that only names another variable (View root = rootView;) stands for it
    al=[a for a in re.finditer(r'(?<![\w.])'+re.escape((recv or '').replace('this.',''))+r'\s*=\s*(?:this\.)?(\w+)\s*;',s[:m.start()])] if recv and re.match(r'^(?:this\.)?\w+$',recv) else []
    fd=dict(cast=cast,castfq=fqcast(cast,f),recv=recv,rtype=rtype(recv,rcast,f,s),id=i,pos=m.start(),var=var,alias=al[-1].group(1) if al else None,
            click=bool(re.match(r'\s*\)\s*\)?\s*\.\s*setOnClickListener\(',tail)),fill=False,content=False,lp=None)
    if var:
        # what the code does with the view while the variable holds it
        v=r'(?<![\w.])(?:\w+\.)*'+re.escape(var.split('.')[-1])
        e=s.find(';',m.end())
        nx=re.search(r'(?<![\w.])(?:[\w.<>\[\]]+\s+'+re.escape(var.split('.')[-1])+r'\s*[=;,)]|'+v+r'\s*=[^=])',s[e:])
        span=s[e:e+nx.start() if nx else len(s)]
        fd['click']=fd['click'] or bool(re.search(v+r'\s*\)?\s*\.\s*setOnClickListener\(',span))
        fd['fill']=bool(re.search(v+r'\s*\)?\s*\.\s*(?:addView|removeAllViews|setAdapter|addHeaderView)\(|inflate\([^;]*?,\s*'+v+r'\s*[,)]',span))
        fd['content']=bool(re.search(v+r'\s*\)?\s*\.\s*(?:setText|setImageResource|setImageDrawable|setImageBitmap)\(',span))
        ml=re.search(r'\(\s*(?:[\w.]*\.)?(\w+)\.LayoutParams\s*\)\s*\(?'+v+r'\s*\)?\s*\.\s*getLayoutParams\(\)',span) or re.search(LPSET%v,span)
        fd['lp']=ml.group(1) if ml else None
    return fd
def split_args(t,i):
    """The arguments of a call whose '(' ends just before i."""
    args=[];depth=0;cur=''
    while i<len(t):
        c=t[i]; i+=1
        if c in '([{': depth+=1
        elif c in ')]}':
            if depth==0: args.append(cur); return args
            depth-=1
        elif c==',' and depth==0: args.append(cur); cur=''; continue
        cur+=c
    return args
KEYWORDS={'if','for','while','switch','catch','synchronized','return','new','super','this'}
def params(f,s):
    """The methods and constructors of a file with their parameters: [(pos, name, {param: index})]; a field that a
    constructor stores a parameter in counts as that parameter."""
    out=[]
    for m in re.finditer(r'\b(\w+)\s*\(([^()]*)\)\s*(?:throws\s+[\w.,\s]+)?\{',s):
        if m.group(1) in KEYWORDS or not m.group(2).strip(): continue
        ps={p.split()[-1]:k for k,p in enumerate(m.group(2).split(',')) if len(p.split())>1}
        if not ps: continue
        if m.group(1)==os.path.basename(f)[:-5]:
            for fld,p in re.findall(r'(?:this\.)?(\w+)\s*=\s*(\w+)\s*;',s[m.end():m.end()+3000]):
                if p in ps and fld not in ps: ps[fld]=ps[p]
        out.append((m.start(),m.group(1),ps))
    return out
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
        mv=re.match(r'\s*(?:(?:case\s+[^:;]+|default)\s*:\s*)*(?:final\s+)?(?:[\w.<>\[\]]+\s+)?([\w.]+)\s*=\s*(?:\(\s*([\w.]+)\s*\)\s*)?',stmt)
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
    srcs[f]=s
    if 'findViewById' in s:
        for m in re.finditer(FIND+r'[\w.]*?'+IDR,s):
            if 'android.R.' not in m.group(0): finds.append(find(m,f,s,m.group(5) or m.group(6)))
        # ids listed in an array and looked up as findViewById(ARR[i])
        for m in re.finditer(FIND+r'(?:this\.)?([\w.]+)\s*\[',s):
            afinds.append((f,m.group(5).split('.')[-1],find(m,f,s,None)))
    arrs=list(re.finditer(r'(\w+)\s*=\s*(?:new\s+int\s*\[\s*\]\s*)?\{\s*((?:R\.id\.\w+\s*,\s*)*R\.id\.\w+)\s*,?\s*\}',s)) if 'R.id.' in s else []
    for m in arrs:
        arrays.setdefault(m.group(1),[]).append((f,re.findall(r'R\.id\.(\w+)',m.group(2)),m.start()))
    # an array handed on with a view: bindViews(view, ARR)
    for m in re.finditer(r'\b(\w+)\s*\(\s*(?:this\.)?(\w+)\s*,\s*(?:\(\s*int\s*\[\s*\]\s*\)\s*)?(?:this\.)?(\w+)\s*\)',s) if arrs else []:
        passes.append((f,m.group(1),m.group(2),m.group(3),m.start()))
    if not(lays or finds or afinds and afinds[-1][0]==f): continue
    added=re.findall(r'(?<![\w.])addView\(\s*(\w+)\s*[,)]',s)
    for l in lays:
        # a layout id kept in a variable: the cast where that variable is inflated
        mi=re.search(r'(\w+)\s*=\s*\(\s*([\w.]+)\s*\)\s*[\w.]*inflate\(\s*(?:this\.)?'+re.escape(l['var'].split('.')[-1])+r'\s*[,)]',s) if l['kind']=='ref' and l['var'] else None
        if mi: l.update(var=mi.group(1),cast=mi.group(2),castfq=fqcast(mi.group(2),f),kind='inflate')
        if l['var'] and l['var'].split('.')[-1] in added and l['kind']=='inflate':
            l['kind']='inflate-this'
        mi=re.search(r'inflate\([^;]*?'+re.escape(l['name'])+r'\s*,\s*(?:this\.)?(\w+)\s*[,)]',l['stmt'])
        l['into']=mi.group(1) if mi and mi.group(1) not in('this','null') else None
        # a later cast of the view inflated without a parent, before the variable is declared or set again
        l['latecast']=None
        if l['var'] and l['var']!='this' and not l['into']:
            v=re.escape(l['var'].split('.')[-1]); e=s.find(';',l['pos'])
            nx=re.search(r'(?<![\w.])(?:[\w.<>\[\]]+\s+'+v+r'\s*[=;,)]|'+v+r'\s*=[^=])',s[e:])
            mc=re.search(r'\(\s*([\w.]+)\s*\)\s*(?:this\.)?'+v+r'\s*(?=[;,)])',s[e:e+nx.start() if nx else len(s)])
            if mc: l['latecast']=fqcast(mc.group(1),f)
    # a layout inflated in another branch (else, case) right after the one before it is its alternative
    for a,b in zip(lays,lays[1:]):
        gap=s[s.find(';',a['pos'])+1:b['pos']]
        b['alt']=bool(len(gap)<400 and re.search(r'\belse\b|\bcase\b|\bdefault\s*:',gap) and a['kind']==b['kind'] and (a['var'] and a['var']==b['var'] or a['into'] and a['into']==b['into'] or a['kind']=='inflate-this'))
    cv=re.search(r'setContentView\(\s*(?:this\.)?(\w+)\s*[,)]',s)
    facts=dict(content=cv.group(1) if cv else None, params=params(f,s))
    res[f]=dict(pkg=pm.group(1) if pm else '',lays=lays,finds=finds,facts=facts)
# array lookups become lookups of each id in the array: the array named in the same file, else anywhere; an
# array handed to a method with a view (bindViews(view, ids)) is looked up in that view, with the casts that
# the method's class gives its own array lookups
acast=collections.defaultdict(set)
for f,a,fd in afinds:
    if fd['castfq']: acast[f].add(fd['castfq'])
for f,a,fd in afinds:
    c=[x for x in arrays.get(a,[]) if x[0]==f] or arrays.get(a,[])
    if len(c)!=1 or f not in res: continue
    for i in c[0][1]: res[f]['finds'].append(dict(fd,id=i))
for f,meth,v,a,pos in passes:
    c=[x for x in arrays.get(a,[]) if x[0]==f]
    if not c or f not in res: continue
    defs=[g for g,t in srcs.items() if re.search(r'\b'+meth+r'\s*\(\s*(?:final\s+)?\w+\s+\w+\s*,\s*(?:final\s+)?int\s*\[\s*\]\s*\w+\s*\)\s*\{',t)]
    casts=sorted(set().union(*[acast[g] for g in defs])) if defs else []
    for i in c[0][1]:
        res[f]['finds'].append(dict(cast=None,castfq=casts[0] if len(casts)==1 else None,recv=v,rtype=None,id=i,pos=pos,var=None,click=False,fill=False,content=False,lp=None))
calls={}
decls=collections.Counter()
for g,t in srcs.items():
    for m in re.finditer(r'(?:new\s+|(\w+)\s*\.\s*)?\b(\w+)\s*\(',t):
        if m.group(2) in KEYWORDS: continue
        args=split_args(t,m.end())
        if re.match(r'\s*(?:throws\s+[\w.,\s]+)?\{',t[m.end()+sum(len(a)+1 for a in args):m.end()+sum(len(a)+1 for a in args)+60]):
            decls[m.group(2)]+=1
            continue
        calls.setdefault(m.group(2),[]).append((g,m.group(0).startswith('new'),m.group(1),args,m.start()))
# a parameter that is looked up in: what the callers pass (new Panel(findViewById(R.id.x), ...), bindButtons(listener, this))
for f,d in res.items():
    ps=d['facts']['params']
    simple=os.path.basename(f)[:-5]
    for fd in d['finds']:
        r=(fd['recv'] or '').replace('this.','')
        before=[x for x in ps if r in x[2] and x[0]<fd['pos']]
        decl=max(before) if before else next((x for x in ps if x[1]==simple and r in x[2]),None)
        if not r or not decl: continue
        pos,name,pp=decl
        k=pp[r]
        fd['args']=[(g,args[k].strip(),cp) for g,new,q,args,cp in calls.get(name,[])
                    if len(args)==len(set(pp.values())) and (new if name==simple else (q==simple or (q is None and g==f) or decls[name]==1))]
# a field that a subclass gives LayoutParams (BubblePopup's contentContainer, found by ArrowAnchoredPopup)
subs=collections.defaultdict(list)
for fq,e in idx.items():
    sup=resolve(e['ext'].split('<')[0],e,idx,None) if e['ext'] else None
    if sup in idx and idx[sup]['file']!=e['file'] and e['file'] in srcs: subs[idx[sup]['file']].append(e['file'])
def below(f,seen):
    for g in subs.get(f,[]):
        if g not in seen: seen.add(g); yield g; yield from below(g,seen)
for f,d in res.items():
    for fd in d['finds']:
        if fd['var'] and not fd['lp'] and f in subs:
            ml=next((x for x in (re.search(LPSET%(r'(?<![\w.])(?:this\.)?'+re.escape(fd['var'].split('.')[-1])),srcs[g]) for g in below(f,set())) if x),None)
            fd['lp']=ml.group(1) if ml else None
json.dump(res,open(os.path.join(os.path.dirname(os.path.abspath(__file__)),'layouts.json'),'w'),indent=1)
nl=sum(len(v['lays']) for v in res.values()); nf=sum(len(v['finds']) for v in res.values())
print(len(res),nl,nf)
