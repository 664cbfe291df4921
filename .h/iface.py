import re,os,sys
name=sys.argv[1]
for dp,dn,fn in os.walk('src/main/java'):
  for f in fn:
    if not f.endswith('.kt'): continue
    p=os.path.join(dp,f); t=open(p).read()
    if not re.search(r'^import [\w.]*\.'+name+'$',t,re.M): continue
    imp=re.search(r'^import ([\w.]*\.'+name+')$',t,re.M).group(1)
    # find "object : Name {" or ": Name" in class header, then the block
    for m in re.finditer(r'(object\s*:\s*|[:,]\s*)'+name+r'(\(\))?(<[^>]*>)?\s*(,\s*[\w.<>]+\s*)*\{',t):
        i=m.end(); d=1
        while d and i<len(t):
            if t[i]=='{': d+=1
            elif t[i]=='}': d-=1
            i+=1
        body=t[m.end():i]
        sigs=re.findall(r'override (?:suspend )?fun (\w+)\(([^)]*)\)(\s*:\s*[\w<>?,. ]+)?',body)
        for s in sigs: print(imp,'|',os.path.basename(p),'|',s[0],'(',re.sub(r'\s+',' ',s[1]),')',s[2].strip())
    for m in re.finditer(r'\b(\w+)\.(\w+)\(',t): pass
