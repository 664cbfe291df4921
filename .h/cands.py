import json,re,sys
d=json.load(open('.h/index.json'))['decl']
out=[]
for line in open('/work/shared/research/missing-imports.txt').read().split('\n')[1:]:
  if not line.strip(): continue
  name,n,files=line.split('\t')
  if name.endswith('Binding') or 'databinding' in name or name.endswith('.R'): continue
  parts=name.split('.')
  simple=parts[-1]
  c=d.get(simple,[])
  cs='; '.join(sorted(set(f"{pkg}:{k}{'('+r+')' if r else ''}" for pkg,p,k,r in c)))
  out.append(f"{name}\t{n}\t{cs if cs else '-'}")
print('\n'.join(out))
