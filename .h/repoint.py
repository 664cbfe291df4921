# usage: repoint.py mapfile  (lines: old<TAB>new)
import re,sys,subprocess,os
maps=[l.split('\t') for l in open(sys.argv[1]).read().split('\n') if l.strip() and not l.startswith('#')]
root='src/main/java'
files=[]
for dp,dn,fn in os.walk(root):
  for f in fn:
    if f.endswith('.kt') or f.endswith('.java'): files.append(os.path.join(dp,f))
changed=set(); count=0
for p in files:
  txt=open(p,encoding='utf-8').read(); orig=txt
  for old,new in maps:
    old=old.strip(); new=new.strip()
    pat=re.compile(r'^import\s+'+re.escape(old)+r'(\s+as\s+\w+)?\s*;?\s*$',re.M)
    def rep(m):
      global count
      alias=m.group(1) or ''
      semi=';' if p.endswith('.java') else ''
      line='import '+new+alias+semi
      count+=1
      return line
    txt=pat.sub(rep,txt)
  if txt!=orig:
    # dedupe identical import lines
    lines=txt.split('\n'); seen=set(); out=[]
    for l in lines:
      if l.startswith('import '):
        if l in seen: continue
        seen.add(l)
      out.append(l)
    txt='\n'.join(out)
    open(p,'w',encoding='utf-8').write(txt); changed.add(p)
print(count,'imports in',len(changed),'files')
