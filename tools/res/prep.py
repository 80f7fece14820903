import os,re,sys
sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
from rparse import parse
table,_=parse()
byid={v:k for k,v in table.items()}
def subst(s):
    def r(m):
        v=int(m.group(0))
        if v in byid: t,n=byid[v]; return 'R.%s.%s'%(t,n)
        return m.group(0)
    s=re.sub(r'\b21[34]\d{7}\b',r,s)
    # lookupX("name") -> R.type.name
    mp={'lookupCode':'string','lookupName':'layout','lookupLabel':'drawable','lookupTitle':'id','lookupStyle':'style','lookupValue':'dimen'}
    s=re.sub(r'(?:\w+(?:\(\s*\))?\s*\.\s*)*(lookupCode|lookupName|lookupLabel|lookupTitle|lookupStyle|lookupValue)\(\s*"(\w+)"\s*\)',lambda m:'R.%s.%s'%(mp[m.group(1)],m.group(2)),s)
    return s
