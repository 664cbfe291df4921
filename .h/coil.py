import re,os
RB={'f':'data','A':'target','e':'crossfade','n':'memoryCachePolicy','m':'memoryCacheKey','i':'diskCachePolicy','h':'diskCacheKey','D':'transformations','k':'error','c':'build'}
files=[l for l in os.popen("grep -rlE '^import (b0\\.g_2|b0\\.g|e0\\.b_2|e0\\.c_2|r\\.a_2)$|b0\\.g_2\\.a_2' src/main/java").read().split()]
def add_import(t,imp):
    if re.search(r'^import '+re.escape(imp)+r'$',t,re.M): return t
    return re.sub(r'(^package [^\n]+\n\n?)', r'\1import '+imp+'\n', t, count=1, flags=re.M)
def chain(t,start):
    i=start
    while True:
        m=re.match(r'(\s*(?://[^\n]*\n\s*)*)\.(\w+)\(',t[i:])
        if not m: return t,i
        name=m.group(2); s=i+len(m.group(1))+1
        j=i+m.end(); depth=1
        while depth:
            if t[j]=='(': depth+=1
            elif t[j]==')': depth-=1
            j+=1
        if name in RB:
            new=RB[name]; t=t[:s]+new+t[s+len(name):]; j+=len(new)-len(name)
        i=j
for p in files:
    t=open(p).read(); o=t
    t=re.sub(r'\b(?:b0\.)?g_2\.a_2\.\(\) -> Unit','ImageRequest.Builder.() -> Unit',t)
    t=re.sub(r'(?<![\w.])(?:b0\.)?g_2\.a_2\(|(?<![\w.])g\.a\(','ImageRequest.Builder(',t)
    pos=0
    while True:
        k=t.find('ImageRequest.Builder(',pos)
        if k<0: break
        j=k+len('ImageRequest.Builder('); depth=1
        while depth:
            if t[j]=='(': depth+=1
            elif t[j]==')': depth-=1
            j+=1
        t,pos=chain(t,j)
    # builder variables: requestBuilder.X( chains
    for var in ['requestBuilder','builder']:
        for mm in list(re.finditer(r'\b'+var+r'(?=\.\w+\()',t))[::-1]:
            t,_=chain(t,mm.end())
    t=re.sub(r'(?<![\w.])a_2\.a\(([^()]*(?:\([^()]*\))?[^()]*)\)',r'\1.imageLoader',t)
    t=re.sub(r'(\bimageLoader|\.imageLoader)\.e\(',r'\1.enqueue(',t)
    t=re.sub(r'(?<![\w.])D\(b_2\(\)\)','transformations(CircleCropTransformation())',t)
    t=re.sub(r'(?<![\w.])D\(c_2\(','transformations(RoundedCornersTransformation(',t)
    t=re.sub(r'\.D\(b_2\(\)\)','.transformations(CircleCropTransformation())',t)
    t=re.sub(r'^import b0\.g_2\n|^import b0\.g\n|^import r\.a_2\n','',t,flags=re.M)
    t=re.sub(r'^import e0\.b_2$','import coil.transform.CircleCropTransformation',t,flags=re.M)
    t=re.sub(r'^import e0\.c_2$','import coil.transform.RoundedCornersTransformation',t,flags=re.M)
    if 'ImageRequest.Builder' in t: t=add_import(t,'coil.request.ImageRequest')
    if '.imageLoader' in t: t=add_import(t,'coil.imageLoader')
    if t!=o: open(p,'w').write(t); print(p)
