import re,os,sys
BM={'c':'asCustom','h':'atView','x':'popupAnimation','y':'popupPosition','s':'isDestroyOnDismiss','r':'dismissOnTouchOutside',
    'm':'hasShadowBg','u':'isViewMode','t':'isTouchThrough','o':'isCenterHorizontal','l':'dismissOnBackPressed','k':'isRequestFocus',
    'n':'autoDismiss','i':'autoOpenSoftInput','B':'navigationBarColor','v':'maxHeight','w':'offsetY','z':'maxWidth','j':'borderRadius',
    'A':'setPopupCallback','b':'asConfirm'}
def chain_rename(t,start):
    # t[start:] begins right after 'XPopup.Builder(...)' ; walk chained .name( calls
    i=start
    while True:
        m=re.match(r'(\s*)\.(\w+)\(',t[i:])
        if not m: return t
        name=m.group(2); s=i+len(m.group(1))+1
        # find matching paren
        j=i+m.end(); depth=1
        while depth: 
            ch=t[j]
            if ch=='(': depth+=1
            elif ch==')': depth-=1
            j+=1
        args=t[i+m.end():j-1]
        new=name
        if name=='e': new='asLoading' if args.strip()=='' or args.strip().startswith('"') and args.count(',')==0 else 'asConfirm'
        elif name in BM: new=BM[name]
        if name=='j': 
            t=t[:s]+new+'('+args+'.toFloat())'+t[j:]; j=s+len(new)+len(args)+len('(.toFloat())')
        else:
            t=t[:s]+new+t[s+len(name):]; j+=len(new)-len(name)
        if name=='H': t=t[:s]+'show'+t[s+1:]; j+=3
        i=j
files=[l for l in os.popen("grep -rlE 'com\\.lxj\\.xpopup|n9\\.f|^import g9\\.f' src/main/java").read().split()]
for p in files:
    if 'AliyunOssFetcher' in p: continue
    t=open(p).read(); o=t
    t=re.sub(r'^import [ng]9\.f$','import com.lxj.xpopup.XPopup',t,flags=re.M)
    t=re.sub(r'\bn9\.f\.a_2\(|(?<![\w.])f\s*\.a_2\(|(?<![\w.])f\.a\(','XPopup.Builder(',t)
    t=t.replace('f.a_2.() -> Unit','XPopup.Builder.() -> Unit')
    pos=0
    while True:
        k=t.find('XPopup.Builder(',pos)
        if k<0: break
        j=k+len('XPopup.Builder('); depth=1
        while depth:
            if t[j]=='(': depth+=1
            elif t[j]==')': depth-=1
            j+=1
        # only rename chains on builders we created from shrunk names or real ones (harmless)
        t=chain_rename(t,j); pos=j
    # overrides and instance calls
    t=re.sub(r'override fun (B|y)\(\)','override fun onCreate()',t)
    t=re.sub(r'super\.(B|y)\(\)','super.onCreate()',t)
    t=re.sub(r'override fun C\(\)','override fun onShow()',t); t=re.sub(r'super\.C\(\)','super.onShow()',t)
    t=re.sub(r'override fun E\(\)','override fun onDismiss()',t); t=re.sub(r'super\.E\(\)','super.onDismiss()',t)
    t=re.sub(r'override fun n\(\)','override fun dismiss()',t); t=re.sub(r'super\.n\(\)','super.dismiss()',t)
    t=re.sub(r'(?<![\w])n\(\)(?!\s*[{=:])','dismiss()',t)
    t=re.sub(r'\.H\(\)','.show()',t)
    t=re.sub(r'\.z\(\)','.isShow',t)
    t=re.sub(r'(?<![\w.])(z|H)\(\)',lambda m:{'z':'isShow','H':'show()'}[m.group(1)],t)
    if t!=o: open(p,'w').write(t); print(p)
