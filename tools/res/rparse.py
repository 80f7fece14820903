import re,sys,json,collections
import os
base=os.path.join(os.path.abspath(os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "..")), '002_unnamed/src/main/java/')
files=['cn/norvavio/R.java','cn/norvavio/moffice/R.java','jp/velberia/officesmartbiz/R.java']
def parse():
    table={}  # (type,name)->id
    styleables={}
    for f in files:
        t=None
        for line in open(base+f):
            m=re.match(r'\s*public static final class (\w+)',line)
            if m: t=m.group(1); continue
            m=re.match(r'\s*public\s+static\s+final\s+int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;',line)
            if m:
                if t=='styleable':
                    styleables.setdefault(m.group(1),set()).add(int(m.group(2),0))
                    continue
                k=(t,m.group(1)); v=int(m.group(2),0)
                if k in table and table[k]!=v: print('CONFLICT',k,hex(table[k]),hex(v),f)
                table[k]=v
                continue
            m=re.match(r'\s*public static final int\[\] (\w+)\s*=\s*\{([^}]*)\}',line)
            if m:
                styleables.setdefault(m.group(1),set()).add(m.group(2).strip())
                continue
            pass
    return table,styleables
if __name__=='__main__':
    table,st=parse()
    print(len(table))
    bytype=collections.defaultdict(list)
    for (t,n),v in table.items(): bytype[t].append(v)
    for t,vs in bytype.items():
        print(t,len(vs),set(hex(v>>16) for v in vs), hex(min(vs)),hex(max(vs)))
    ids=collections.defaultdict(list)
    for k,v in table.items(): ids[v].append(k)
    for v,ks in ids.items():
        if len(ks)>1: print('DUPID',hex(v),ks)
    print(st)
