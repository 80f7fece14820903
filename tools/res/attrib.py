import os,json,collections,sys,re
import xml.etree.ElementTree as ET
HERE=os.path.dirname(os.path.abspath(__file__))
sys.path.insert(0,HERE)
res=json.load(open(os.path.join(HERE,'layouts.json')))
MANUAL_RECV={}  # file -> layout for finds that the analysis cannot place
A='{http://schemas.android.com/apk/res/android}'
def manual_includes(lay):
    """For a hand-made layout: each view id -> the layouts that it includes (<include> inside it)."""
    p=os.path.join(HERE,'manual','layout',lay+'.xml')
    if not os.path.exists(p): return None
    out={}
    def walk(e,owner):
        i=(e.get(A+'id') or '').split('/')[-1] or owner
        if e.tag=='include' and owner: out.setdefault(owner,[]).append(e.get('layout').split('/')[-1])
        for c in e: walk(c,i)
    walk(ET.parse(p).getroot(),None)
    return out
def run(manual_recv=MANUAL_RECV):
    from views import idx, android_base
    from classes import resolve
    assign=collections.defaultdict(dict)  # layout -> id -> set(castfq)
    parent=collections.defaultdict(dict)  # layout -> id -> the id of the view that it is looked up in
    clicks=collections.defaultdict(set); fills=collections.defaultdict(set); contents=collections.defaultdict(set); lps=collections.defaultdict(dict)
    looked=collections.defaultdict(dict)  # layout -> id -> {file: where in it the id is first looked up}
    how=collections.Counter(); unres=[]
    roots=collections.defaultdict(set); adapters=collections.defaultdict(list); users=collections.defaultdict(set); kinds=collections.defaultdict(set)
    byfile={e['file']:fq for fq,e in idx.items() if fq.split('.')[-1]==os.path.basename(e['file'])[:-5]}
    def supers(fq):
        out=[]
        while fq in idx and fq not in out:
            out.append(fq); e=idx[fq]
            fq=resolve(e['ext'].split('<')[0],e,idx,None) if e['ext'] else None
        return out
    def own(f):
        """The layouts that a class shows itself: setContentView, inflated into itself or into its content view."""
        d=res.get(f)
        if not d: return []
        cv=d['facts']['content']
        return [l['name'] for l in d['lays'] if l['kind'] in('content','inflate-this') or cv and l['into']==cv]
    tmemo={}
    def of_type(fq,f):
        k=(fq,res[f]['pkg'] if f in res else '')
        if k not in tmemo: tmemo[k]=of_type1(fq,f)
        return tmemo[k]
    def of_type1(fq,f):
        """The layouts that a view, dialog or activity of this type holds (for a base type, its subclass
        nearest in package to the file that looks up)."""
        e=idx.get(fq)
        if not e: return []
        L=own(e['file'])
        if L: return L
        pkg=res[f]['pkg'] if f in res else ''
        subs=[(len(os.path.commonprefix([x.split('.'),pkg.split('.')])),own(idx[x]['file'])) for x in idx if fq in supers(x)[1:]]
        subs=[s for s in subs if s[1]]
        return max(subs)[1] if subs else []
    for f,d in res.items():
        for l in d['lays']:
            users[l['name']].add(f.split('/java/')[1]); kinds[l['name']].add(l['kind'])
            if l['castfq'] and l['kind']!='content': roots[l['name']].add(l['castfq'])
            if l.get('adapter'): adapters[l['name']].append(l['adapter'])
            # a later cast of the inflated view itself: (ScrollView) menuView
            if l['latecast'] and l['kind']!='content': roots[l['name']].add(l['latecast'])
    def with_alts(l,L):
        """A layout with the layouts inflated in the other branches beside it."""
        i=L.index(l); out=[l['name']]
        j=i
        while j>0 and L[j].get('alt'): j-=1; out.append(L[j]['name'])
        j=i+1
        while j<len(L) and L[j].get('alt'): out.append(L[j]['name']); j+=1
        return out
    memo={}
    def place(f,fd):
        """Where a lookup lands: [(layout, id of the view it is looked up in or None)]."""
        k=(f,fd['pos'],fd['id'])
        if k in memo: return memo[k]
        memo[k]=[]
        d=res[f]; short=f.split('/java/')[1]; L=d['lays']
        infl=[l for l in L if l['kind'] in('content','inflate','inflate-this','ref','lookup')]
        names={l['name'] for l in infl}
        recv=fd['recv']; r=(recv or '').replace('this.','')
        out=None; h=None
        if short in manual_recv:
            out=[(manual_recv[short],None)]; h='manual'
        elif recv and recv not in('this','getWindow()','super'):
            for last in [r.split('.')[-1]]+([fd['alias']] if fd.get('alias') else []):
                # a receiver that only names another variable stands for that one
                c=[(l['pos'],'lay',l) for l in infl if l['var'] and l['var'].split('.')[-1]==last]
                c+=[(l['pos'],'into',l) for l in infl if l['into']==last]
                c+=[(x['pos'],'find',x) for x in d['finds'] if x['var'] and x['var'].split('.')[-1]==last and x is not fd and x['id']]
                if c:
                    break
            ty=own(idx[fd['rtype']]['file']) if fd.get('rtype') in idx else []
            if ty:
                # a view class that shows its own layout
                out=[(x,None) for x in ty]; h='type'
            elif c:
                prev=[x for x in c if x[0]<fd['pos']] or c
                p=sorted(prev,key=lambda x:x[0])[-1]
                if p[1]=='find':
                    out=[(lay,p[2]['id']) for lay,_ in place(f,p[2])]; h='nest'
                else:
                    out=[(x,None) for x in with_alts(p[2],L)]; h='var'
            elif fd.get('rtype') and of_type(fd['rtype'],f):
                out=[(x,None) for x in of_type(fd['rtype'],f)]; h='type'
            elif fd.get('args'):
                # a parameter: the views that the callers pass
                out=[]
                for g,a,cp in fd['args']:
                    if g not in res: continue
                    mx=re.search(r'findViewById\(\s*R\.id\.(\w+)\s*\)\s*\)*$',a)
                    if mx:
                        y=[y for y in res[g]['finds'] if y['id']==mx.group(1) and y['pos']>=cp]
                        out+=[(lay,mx.group(1)) for lay,_ in place(g,min(y,key=lambda y:y['pos']))] if y else []
                    elif re.match(r'(?:\(\s*[\w.]+\s*\)\s*)?(?:this\.)?\w+$',a):
                        v=re.sub(r'^\(\s*[\w.]+\s*\)\s*','',a)
                        out+=place(g,dict(recv=v,rtype=None,pos=cp,id='__arg__%d'%cp))
                h='param'
        else:
            c=[l for l in infl if l['kind'] in('content','inflate-this')]
            cv=d['facts']['content']
            c+=[l for l in infl if cv and l['into']==cv]
            if c:
                prev=[l for l in c if l['pos']<fd['pos']] or c
                out=[(x,None) for x in with_alts(sorted(prev,key=lambda l:l['pos'])[-1],L)]; h='this'
            elif fd.get('rtype') is None and byfile.get(f) and of_type(byfile[f],f):
                out=[(x,None) for x in of_type(byfile[f],f)]; h='type'
        if not out and len(names)==1: out=[(list(names)[0],None)]; h='only'
        if not out and infl:
            prev=[l for l in infl if l['pos']<fd['pos']] or infl
            out=[(prev[-1]['name'],None)]; h='near'
        # a view of a hand-made layout that includes a layout: what is looked up in it lands there
        fin=[]
        for lay,pid in out or []:
            inc=manual_includes(lay) if pid else None
            fin+=[(m,None) for m in inc[pid]] if inc and pid in inc else [(lay,pid)]
        memo[k]=fin
        fd['_how']=h
        return fin
    for f,d in res.items():
        short=f.split('/java/')[1]; facts=d['facts']
        for fd in d['finds']:
            out=place(f,fd)
            if not out:
                unres.append((short,fd['recv'],fd['id'],fd['castfq'])); how['unres']+=1; continue
            how[fd['_how']]+=1
            for target,pid in out:
                assign[target].setdefault(fd['id'],set())
                if fd['castfq']: assign[target][fd['id']].add(fd['castfq'])
                assign[target].setdefault('__src__'+fd['id'],set()).add(short+':'+fd['_how'])
                if pid and pid!=fd['id']: parent[target].setdefault(fd['id'],pid)
                if fd['click']: clicks[target].add(fd['id'])
                if fd['fill']: fills[target].add(fd['id'])
                if fd['content']: contents[target].add(fd['id'])
                if fd['lp']: lps[target][fd['id']]=fd['lp']
                w=looked[target].setdefault(fd['id'],{}); w[short]=min(w.get(short,fd['pos']),fd['pos'])
    run.parent,run.clicks,run.fills,run.contents,run.lps,run.own,run.looked=parent,clicks,fills,contents,lps,own,looked
    return assign,roots,adapters,users,kinds,unres,how
if __name__=='__main__':
    a,r,ad,u,k,un,how=run()
    print(how)
    for x in un: print(x)
