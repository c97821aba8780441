#!/usr/bin/env python3
"""Pins each resource that src/main/res defines to the id that the first commit's R tables give it.

Writes <out>/values/public.xml and <out>/values/ids.xml (every id the code or the layouts name),
for aapt to take as an overlay beside src/main/res.
"""
import glob, os, re, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
JAVA = os.path.join(ROOT, 'src/main/java')
RES = os.path.join(ROOT, 'src/main/res')
TABLES = ['hk/com/dratero/android', 'hk/com/dratero/android/dialer']
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'bool': 'bool', 'integer': 'integer',
              'style': 'style', 'attr': 'attr', 'array': 'array', 'string-array': 'array',
              'integer-array': 'array', 'plurals': 'plurals', 'drawable': 'drawable'}


def table():
    ids = {}
    for pkg in TABLES:
        for f in glob.glob(os.path.join(JAVA, pkg, 'R$*.java')):
            typ = f.rsplit('$', 1)[1][:-5]
            if typ == 'styleable':
                continue
            for m in re.finditer(r'int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', open(f, encoding='utf-8').read()):
                ids[(typ, m.group(1))] = int(m.group(2), 0)
    return ids


def defined():
    found = {}
    for d in glob.glob(os.path.join(RES, '*')):
        kind = os.path.basename(d).split('-')[0]
        for f in glob.glob(os.path.join(d, '*')):
            name = os.path.basename(f).split('.')[0]
            if kind != 'values':
                found[(kind, name)] = name
                continue
            text = open(f, encoding='utf-8').read()
            for tag, name in re.findall(r'<([\w-]+)\s+name="([^"]+)"', text):
                if tag == 'item':
                    m = re.search(r'<item\s+name="%s"\s+type="(\w+)"|<item\s+type="(\w+)"\s+name="%s"' % (name, name), text)
                    if m:
                        found[(m.group(1) or m.group(2), name)] = name
                elif tag == 'declare-styleable':
                    continue
                elif tag in VALUE_TAGS:
                    found[(VALUE_TAGS[tag], name.replace('.', '_'))] = name
            for m in re.finditer(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text):
                found[(m.group(1), m.group(2))] = m.group(2)
    return found


def used_ids(ids):
    names = set()
    values = {v: n for (t, n), v in ids.items() if t == 'id'}
    for f in glob.glob(os.path.join(JAVA, '**/*.java'), recursive=True):
        text = open(f, encoding='utf-8', errors='replace').read()
        names.update(re.findall(r'R\.id\.(\w+)', text))
        names.update(values[int(n)] for n in re.findall(r'\b(21\d{8})\b', text) if int(n) in values)
    for f in glob.glob(os.path.join(RES, '*/*.xml')):
        names.update(re.findall(r'@\+?id/(\w+)', open(f, encoding='utf-8').read()))
    return names


def main(out):
    ids = table()
    have = defined()
    idnames = used_ids(ids)
    declared = {n for (t, n) in have if t == 'id'}
    os.makedirs(os.path.join(out, 'values'), exist_ok=True)
    with open(os.path.join(out, 'values/ids.xml'), 'w', encoding='utf-8') as f:
        f.write('<resources>\n')
        for n in sorted(idnames - declared):
            f.write('  <item type="id" name="%s"/>\n' % n)
        f.write('</resources>\n')
    have.update({('id', n): n for n in idnames})
    with open(os.path.join(out, 'values/public.xml'), 'w', encoding='utf-8') as f:
        f.write('<resources>\n')
        for key in sorted(have):
            if key in ids:
                f.write('  <public type="%s" name="%s" id="0x%08x"/>\n' % (key[0], have[key], ids[key]))
        f.write('</resources>\n')


if __name__ == '__main__':
    main(sys.argv[1])
