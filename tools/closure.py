#!/usr/bin/env python3
"""Finds the first-commit files that compile, with all they reference, and writes the rest into
pom.xml's compiler excludes. It makes R and the AAR classes itself (tools/prepare.sh) in a folder of its own.

  python3 tools/closure.py [--check]   --check: print each excluded file's first errors only
"""
import glob, os, re, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src/main/java')
STUBS = os.path.join(ROOT, 'stubs')
TABLE = re.compile(r'/R(\$\w+)?\.java$')


def classpath():
    out = os.path.join(tempfile.mkdtemp(prefix='cp-'), 'cp.txt')
    subprocess.run(['mvn', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + out,
                    '-Dmdep.includeScope=compile'], cwd=ROOT, check=True)
    return open(out).read().strip()


def compile_errors(files, cp, work):
    outdir = os.path.join(work, 'out')
    os.makedirs(outdir, exist_ok=True)
    with open(os.path.join(work, 'args'), 'w') as f:
        f.write('\n'.join(files))
    r = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8', '--release', '17',
                        '-implicit:none', '-proc:none', '-d', outdir, '-cp', cp, '-sourcepath', '',
                        '@' + os.path.join(work, 'args')], capture_output=True, text=True)
    bad = {}
    for m in re.finditer(r'^(/\S+\.java):(\d+): error: (.*)$', r.stderr, re.M):
        bad.setdefault(m.group(1), []).append(m.group(2) + ': ' + m.group(3))
    return bad, r.returncode


def rel(f):
    return os.path.relpath(f, STUBS if f.startswith(STUBS + '/') else SRC)


def main():
    work = tempfile.mkdtemp(prefix='closure-')
    repo = os.path.expanduser('~/.m2/repository')
    subprocess.run(['sh', os.path.join(ROOT, 'tools/prepare.sh'), work, repo], check=True)
    cp = classpath() + ':' + os.path.join(work, 'classes')
    gen = glob.glob(os.path.join(work, 'r/**/*.java'), recursive=True)
    files = sorted(f for root in (SRC, STUBS) for f in glob.glob(os.path.join(root, '**/*.java'), recursive=True)
                   if not TABLE.search(f))
    out, errors = set(), {}
    while True:
        bad, rc = compile_errors([f for f in files if f not in out] + gen, cp, work)
        bad = {f: e for f, e in bad.items() if f in files}
        if not bad:
            if rc != 0:
                sys.exit('javac failed without file errors')
            break
        errors.update(bad)
        out |= set(bad)
        print('excluded so far:', len(out), file=sys.stderr)
    if '--check' in sys.argv:
        for f in sorted(out):
            print(rel(f), *errors[f][:3], sep='\n    ')
        return
    pom = os.path.join(ROOT, 'pom.xml')
    text = open(pom).read()
    lines = ''.join('        <exclude>%s</exclude>\n' % rel(f) for f in sorted(out))
    lines += '        <exclude>**/R$*.java</exclude>\n'
    lines += ''.join('        <exclude>%s</exclude>\n' % os.path.relpath(f, SRC) for f in
                     glob.glob(os.path.join(SRC, '**/R.java'), recursive=True))
    text = re.sub(r'(<excludes>\n).*?(\s*</excludes>)', lambda m: m.group(1) + lines.rstrip('\n') + m.group(2),
                  text, flags=re.S)
    open(pom, 'w').write(text)
    print('in the build: %d, excluded: %d' % (len(files) - len(out), len(out)))


if __name__ == '__main__':
    main()
