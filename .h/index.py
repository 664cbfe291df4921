import os,re,sys,json
root='src/main/java'
decl={}  # name -> list of (pkg, file, kind, receiver)
pkgof={}
kt_top=re.compile(r'^(?:@\S+\s+)*(?:(?:public|internal|private|inline|suspend|data|sealed|abstract|open|enum|annotation|inner|value|operator|infix|tailrec|external|const|lateinit|fun interface|expect|actual)\s+)*(class|interface|object|fun|val|var|typealias)\s+(?:<[^>]*>\s*)?(?:([\w.<>?, *]+?)\.)?(`?\w+`?)')
jv_top=re.compile(r'^(?:public\s+|final\s+|abstract\s+)*(class|interface|enum|@interface)\s+(\w+)')
for dp,dn,fn in os.walk(root):
  for f in fn:
    p=os.path.join(dp,f)
    if not (f.endswith('.kt') or f.endswith('.java')): continue
    try: txt=open(p,encoding='utf-8',errors='replace').read()
    except: continue
    m=re.search(r'^\s*package\s+([\w.`]+)',txt,re.M)
    pkg=m.group(1).replace('`','') if m else ''
    pkgof[p]=pkg
    for line in txt.split('\n'):
      if f.endswith('.kt'):
        mm=kt_top.match(line)
        if mm:
          decl.setdefault(mm.group(3).strip('`'),[]).append((pkg,p,mm.group(1),mm.group(2)))
      else:
        mm=jv_top.match(line)
        if mm: decl.setdefault(mm.group(2),[]).append((pkg,p,mm.group(1),None))
json.dump({'decl':decl,'pkgof':pkgof},open('.h/index.json','w'))
print(len(decl),len(pkgof))
