#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: declares the ids that layouts name and pins each resource that res/ (or the PullToRefresh
apklib's res/) defines to the id that the given R.java files hold, so that aapt keeps those ids.
Run from the project root after adding resources (the apklib must be unpacked: mvn generate-sources)."""
import glob, os, re

ids = {}
for f in glob.glob('src/main/java/com/dangdang/*/R.java'):
    cls = None
    for line in open(f, encoding='utf-8'):
        m = re.search(r'class (\w+)', line)
        if m:
            cls = m.group(1)
            continue
        m = re.search(r'int (\w+) = (\d+);', line)
        if m and cls != 'styleable':
            ids[(cls, m.group(1))] = int(m.group(2))

found = set()
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr',
              'string-array': 'array', 'array': 'array', 'integer-array': 'array', 'bool': 'bool',
              'integer': 'integer', 'drawable': 'drawable', 'plurals': 'plurals'}
for res in ['src/main/res', 'target/apklib/res']:
    for d in glob.glob(res + '/*'):
        kind = os.path.basename(d).split('-')[0]
        for f in glob.glob(d + '/*'):
            text = open(f, encoding='utf-8', errors='replace').read() if f.endswith('.xml') else ''
            for m in re.finditer(r'@\+id/(\w+)', text):
                found.add(('id', m.group(1)))
            if kind != 'values':
                found.add((kind, os.path.basename(f).split('.')[0]))
                continue
            if os.path.basename(f) == 'public.xml':
                continue
            for m in re.finditer(r'<(string-array|integer-array|[a-z]+)\s+[^>]*?name="([\w.]+)"', text):
                tag, name = m.groups()
                if tag == 'item':
                    t = re.search(r'type="(\w+)"', m.group(0))
                    if t:
                        found.add((t.group(1), name))
                elif tag in VALUE_TAGS:
                    found.add((VALUE_TAGS[tag], name))
            for m in re.finditer(r'<attr\s+name="(\w+)"', text):
                found.add(('attr', m.group(1)))

lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
lines += ['    <item type="id" name="%s"/>' % name for kind, name in sorted(found) if kind == 'id']
for kind, name in sorted(found, key=lambda k: ids.get((k[0], k[1].replace('.', '_')), 0)):
    key = (kind, name.replace('.', '_'))
    if key in ids:
        lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, ids[key]))
lines.append('</resources>')
open('src/main/res/values/public.xml', 'w', encoding='utf-8').write('\n'.join(lines) + '\n')
print('pinned', sum('<public' in l for l in lines), 'of', len(found))
