import os,json,collections,sys
res=json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)),'layouts.json')))
MANUAL_RECV={}  # file -> layout for finds that the analysis cannot place
def run(manual_recv=MANUAL_RECV):
    assign=collections.defaultdict(dict)  # layout -> id -> set(castfq)
    how=collections.Counter(); unres=[]
    roots=collections.defaultdict(set); adapters=collections.defaultdict(list); users=collections.defaultdict(set); kinds=collections.defaultdict(set)
    for f,d in res.items():
        short=f.split('/java/')[1]
        L=d['lays']
        for l in L:
            users[l['name']].add(short); kinds[l['name']].add(l['kind'])
            if l['castfq'] and l['kind']!='content': roots[l['name']].add(l['castfq'])
            if l.get('adapter'): adapters[l['name']].append(l['adapter'])
        infl=[l for l in L if l['kind'] in('content','inflate','inflate-this','ref','lookup')]
        names={l['name'] for l in infl}
        def last(prev,same):
            # the last layout put into the variable before the find, and the ones put there just
            # before it with no find of that variable between (alternatives: if pad A else B)
            group=[prev[-1]]
            for l in reversed(prev[:-1]):
                if any(l['pos']<g['pos']<group[-1]['pos'] and same(g) for g in d['finds']): break
                group.append(l)
            return [l['name'] for l in group]
        for fd in d['finds']:
            recv=fd['recv']; target=None; h=None; more=[]
            if short in manual_recv:
                target=manual_recv[short]; h='manual'
            elif recv and recv not in('this','getWindow()','super'):
                c=[l for l in infl if l['var'] and (l['var']==recv or l['var'].split('.')[-1]==recv.split('.')[-1])]
                if c:
                    prev=[l for l in c if l['pos']<fd['pos']] or c
                    target,*more=last(prev,lambda g:g['recv'] and g['recv'].split('.')[-1]==recv.split('.')[-1]); h='var'
            else:
                c=[l for l in infl if l['kind'] in('content','inflate-this')]
                if c:
                    prev=[l for l in c if l['pos']<fd['pos']] or c
                    target,*more=last(prev,lambda g:g['recv'] in(None,'this','getWindow()','super')); h='this'
            if not target and len(names)==1: target=list(names)[0]; h='only'
            if not target and infl:
                prev=[l for l in infl if l['pos']<fd['pos']] or infl
                target=prev[-1]['name']; h='near'
            if not target:
                unres.append((short,recv,fd['id'],fd['castfq'])); how['unres']+=1; continue
            how[h]+=1
            for target in [target]+more:
                assign[target].setdefault(fd['id'],set())
                if fd['castfq']: assign[target][fd['id']].add(fd['castfq'])
                assign[target].setdefault('__src__'+fd['id'],set()).add(short+':'+h)
                lp={t for v,t in d.get('lparams',[]) if v==fd.get('var')}
                if lp: assign[target].setdefault('__lp__'+fd['id'],set()).update(lp)
                if fd.get('filled'): assign[target].setdefault('__filled__'+fd['id'],set()).add(short)
    return assign,roots,adapters,users,kinds,unres,how
if __name__=='__main__':
    a,r,ad,u,k,un,how=run()
    print(how)
    for x in un: print(x)
