import re
PREFIX={'documentmanager','documents','public','writer','et','ss','ppt','pdf','phone','pp','pad'}
DROP={'tv','txt','lbl','str','btn','img','iv','et','ll','rl','layout','textview','imageview','view','id'}
def words(name):
    parts=[]
    for p in name.split('_'):
        if not p: continue
        # split camelCase but keep ALLCAPS runs
        for w in re.findall(r'[A-Z]{2,}(?=[A-Z][a-z]|\d|\b|$)|[A-Z]?[a-z]+|[A-Z]+|\d+',p):
            parts.append(w)
    return parts
def human(name, drop_prefix=True, drop_kinds=True):
    ws=words(name)
    if drop_prefix and len(ws)>1 and ws[0].lower() in PREFIX: ws=ws[1:]
    if drop_prefix and len(ws)>1 and ws[0].lower() in PREFIX: ws=ws[1:]
    if drop_kinds:
        k=[w for w in ws if w.lower() not in DROP]
        if k: ws=k
    out=[]
    for w in ws:
        out.append(w if (w.isupper() and len(w)>1) else w.lower())
    s=' '.join(out)
    return s[:1].upper()+s[1:] if s else name
if __name__=='__main__':
    for n in ['documentmanager_open_recent','historyfiles_tv_noHistoryFiles','et_function_list_info_IMDIV','login_buttonLogin','public_ok','ppt_edittoolbar_saveAsBtn','tabwidget_recent','writer_color_check_1']:
        print(n,'->',human(n))
