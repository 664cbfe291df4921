# usage: rename.py OLDNAME NEWFQN  -- in files importing <anything>.OLDNAME, point import at NEWFQN and rename uses
import re,sys,os
old=sys.argv[1]; newfqn=sys.argv[2]; new=newfqn.split('.')[-1]
n=0
for dp,dn,fn in os.walk('src/main/java'):
  for f in fn:
    if not (f.endswith('.kt')): continue
    p=os.path.join(dp,f); t=open(p,encoding='utf-8').read()
    pat=re.compile(r'^import\s+[\w.]+\.'+re.escape(old)+r'\s*$',re.M)
    if not pat.search(t): continue
    t=pat.sub('import '+newfqn,t,count=1); t=pat.sub('',t)
    lines=t.split('\n')
    lines=[l if l.startswith('import ') else re.sub(r'\b'+re.escape(old)+r'\b',new,l) for l in lines]
    seen=set(); out=[]
    for l in lines:
      if l.startswith('import '):
        if l in seen: continue
        seen.add(l)
      out.append(l)
    open(p,'w',encoding='utf-8').write('\n'.join(out)); n+=1; print(' ',p)
print(old,'->',newfqn,n,'files')
