import re,os,sys
BQA='com.chad.library.adapter.base.BaseQuickAdapter'
BVH='com.chad.library.adapter.base.viewholder.BaseViewHolder'
files=[l.strip() for l in os.popen("grep -rlE '^import (l1\\.(i_2|i|k0|AdapterExtKt)|a1\\.i_2|q1\\.(d|b_2)|(adapter|adapters|app\\.adapter|baseadapter|recycler)\\.AdapterExtKt)$|o1\\.d\\.a_2' src/main/java").read().split()]
def add_import(t,imp):
    if re.search(r'^import '+re.escape(imp)+r'$',t,re.M): return t
    return re.sub(r'(^package [^\n]+\n\n?)', r'\1import '+imp+'\n', t, count=1, flags=re.M)
for p in files:
    t=open(p).read(); o=t
    # names used for the adapter class
    names=[]
    for m in re.finditer(r'^import (?:l1|a1)\.(i_2|i)$|^import [\w.]+\.(AdapterExtKt)$',t,re.M):
        names.append(m.group(1) or m.group(2))
    t=re.sub(r'^import (?:l1\.(?:i_2|i|k0|AdapterExtKt)|a1\.i_2|(?:adapter|adapters|app\.adapter|baseadapter|recycler)\.AdapterExtKt)\n','',t,flags=re.M)
    lines=t.split('\n'); out=[]
    for l in lines:
        if not l.startswith('import '):
            for n in names:
                # raw as type argument-less usage in type position: n<*, *> / n<*> / n<A, B> / n<A> / n( / n
                l=re.sub(r'\b'+n+r'<\*>',"BaseQuickAdapter<*, *>",l)
                l=re.sub(r'\b'+n+r'<\*, \*>',"BaseQuickAdapter<*, *>",l)
                l=re.sub(r'\b'+n+r'<([^<>,]+(?:<[^<>]*>)?)>\(',r'BaseQuickAdapter<\1, BaseViewHolder>(',l)
                l=re.sub(r'\b'+n+r'<([^<>,]+(?:<[^<>]*>)?), *(\w+)>',r'BaseQuickAdapter<\1, \2>',l)
                l=re.sub(r'\b'+n+r'<([^<>,]+(?:<[^<>]*>)?)>',r'BaseQuickAdapter<\1, BaseViewHolder>',l)
                l=re.sub(r'(:\s*|object\s*:\s*)'+n+r'\(',r'\1BaseQuickAdapter<Any?, BaseViewHolder>(',l)
                l=re.sub(r'(\w+\s*:\s*)'+n+r'\b(?![<(])',r'\1BaseQuickAdapter<*, *>',l)
            l=re.sub(r'override fun u\(','override fun convert(',l)
            l=re.sub(r'override fun v\(','override fun convert(',l)
            l=re.sub(r'super\.v\(','super.convert(',l)
            l=re.sub(r'o1\.d\.a_2\(([^()]*\(\))\)\.a\(\)',r'BrvahAsyncDifferConfig.Builder(\1).build()',l)
        out.append(l)
    t='\n'.join(out)
    if 'BaseQuickAdapter' in t and names: t=add_import(t,BQA)
    if 'BaseViewHolder' in t: t=add_import(t,BVH)
    if 'BrvahAsyncDifferConfig' in t: t=add_import(t,'com.chad.library.adapter.base.diff.BrvahAsyncDifferConfig')
    if re.search(r'^import q1\.d$',t,re.M):
        t=re.sub(r'^import q1\.d$','import com.chad.library.adapter.base.listener.OnItemClickListener',t,flags=re.M)
        t=re.sub(r'(\),\s*|,\s*)d(\s*,|\s*\{|\s*$)',r'\1OnItemClickListener\2',t,flags=re.M)
        t=re.sub(r'override fun e\(','override fun onItemClick(',t)
    if re.search(r'^import q1\.b_2$',t,re.M):
        t=re.sub(r'^import q1\.b_2$','import com.chad.library.adapter.base.listener.OnItemChildClickListener',t,flags=re.M)
        t=re.sub(r'(,\s*)b_2(\s*,|\s*\{|\s*$)',r'\1OnItemChildClickListener\2',t,flags=re.M)
        t=re.sub(r'override fun j\(','override fun onItemChildClick(',t)
    if t!=o: open(p,'w').write(t); print('edited',p,names)
