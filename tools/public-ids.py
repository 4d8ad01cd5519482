#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml so that aapt gives resources the numeric ids that the code's own
R pieces (classes of int constants copied from the original build) hold. Only names that the merged
resources define go in (aapt rejects a public entry for an undefined name). Run after a build, since it
reads the names from the generated R.java (if aapt fails on public.xml, delete it, build, run this, build);
run it again after resources were added, then build.
usage: tools/public-ids.py   (from the project root)"""
import glob, re
SOURCES = ['src/main/java/app/resources/*.java', 'src/main/java/pg/*.java', 'src/main/java/fastscroll/ui/IdResources.java',
           'src/main/java/text/link/LinkBuilderAttrIds.java', 'src/main/java/app/messaging/StringRes.java',
           'src/main/java/app/messaging/ApnResources.java']
# type byte of 0x7fTTnnnn in the original build. Not fixed: attr (aapt 1 wants attr as type 1; the original
# had it at 0x04) and id (aapt 1 counts an id made by @+id in a layout as undefined in public.xml).
SKIP = {'attr', 'id'}
TYPES = {0x04: 'attr', 0x07: 'dimen', 0x08: 'drawable', 0x0a: 'integer', 0x0b: 'id', 0x0e: 'layout',
         0x13: 'plurals', 0x15: 'string', 0x19: 'xml'}
r = open('target/generated-sources/r/com/privatia/shield/R.java').read()
defined = {m.group(1): set(re.findall(r'public static (?:final )?int (\w+)\s*=', m.group(2)))
           for m in re.finditer(r'public static class (\w+) \{(.*?)\n    \}', r, re.S)}
ids = {}
for f in sorted(p for g in SOURCES for p in glob.glob(g)):
    for name, value in re.findall(r'\b(\w+)\s*=\s*(0x7f[0-9a-fA-F]{6}|21\d{8})\s*;', open(f).read()):
        v = int(value, 0); t = TYPES[(v >> 16) & 0xff]
        if ids.setdefault((t, name), v) != v: raise SystemExit('%s/%s has two ids' % (t, name))
if len(set(ids.values())) != len(ids): raise SystemExit('one id under two names')
out = ['<?xml version="1.0" encoding="utf-8"?>', '<!-- written by tools/public-ids.py -->', '<resources>']
out += ['    <public type="%s" name="%s" id="0x%08x" />' % (t, n, v)
        for (t, n), v in sorted(ids.items(), key=lambda kv: kv[1]) if t not in SKIP and n in defined.get(t, ())]
open('src/main/res/values/public.xml', 'w').write('\n'.join(out + ['</resources>', '']))
print('%d of %d ids fixed' % (len(out) - 3, len(ids)))
