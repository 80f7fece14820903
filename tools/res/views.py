import os,sys,re
sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
from classes import *
idx=index()
bysimple={}
for fq,e in idx.items(): bysimple.setdefault(e['simple'],[]).append(fq)
ANDROID_BASES={}
def android_base(fq, depth=0):
    """walk extends chain; return first non-project superclass name (simple or fq)"""
    e=idx.get(fq)
    if not e or depth>20: return fq
    ext=e['ext']
    if not ext: return 'java.lang.Object'
    r=resolve(ext.split('<')[0],e,idx,bysimple)
    if r is None:
        # not project: android or nested
        for imp in e['imports']:
            if imp.endswith('.'+ext): return imp
        return ext
    if r in idx: return android_base(r,depth+1)
    return r
if __name__=='__main__':
    for a in sys.argv[1:]:
        for fq in bysimple.get(a,[]): print(fq, android_base(fq), idx[fq]['file'])
