#!/usr/bin/env python3
"""Moves the files of src/pending/java that now compile to src/main/java (git mv).

Run from the project root after one `mvn -q compile` (it needs target/classes and the class path):
    python3 src/build/promote.py [PREFIX ...]
PREFIX limits the candidates to pending paths that start with it (e.g. com/talnodex/im).
It compiles src/main/java, stubs/, the generated R and the candidates with javac into a scratch
folder, drops every candidate that has an error, and repeats until the rest compiles clean.
Errors in files already under src/main/java or stubs/ are printed and nothing is moved.
"""
import os, re, subprocess, sys, tempfile, time

ROOT = os.getcwd()
PENDING = os.path.join(ROOT, 'src/pending/java')
MAIN = os.path.join(ROOT, 'src/main/java')
BUILD = os.environ.get('BUILD_DIR', os.path.join(ROOT, 'target'))


def sources(base):
    out = []
    for d, _, fs in os.walk(base):
        out += [os.path.join(d, f) for f in fs if f.endswith('.java')]
    return out


def classpath():
    cp_file = os.path.join(BUILD, 'cp.txt')
    if not os.path.exists(cp_file):
        subprocess.run(['mvn', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + cp_file,
                        '-DbuildDir=' + BUILD], check=True)
    return open(cp_file).read().strip() + os.pathsep + os.path.join(BUILD, 'classes')


def javac(files, cp, out):
    with tempfile.NamedTemporaryFile('w', suffix='.txt', delete=False) as f:
        f.write('\n'.join('"%s"' % p for p in files))
        argfile = f.name
    r = subprocess.run(['javac', '-J-Xmx3g', '--release', '17', '-nowarn', '-Xmaxerrs', '1000000', '-encoding', 'UTF-8',
                        '-XDshould-stop.ifError=FLOW', '-proc:none', '-implicit:none', '-cp', cp, '-d', out, '@' + argfile],
                       stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    os.unlink(argfile)
    return r.returncode, r.stdout


def main():
    prefixes = sys.argv[1:]
    cp = classpath()
    fixed = sources(MAIN) + sources(os.path.join(ROOT, 'stubs')) + sources(os.path.join(BUILD, 'generated-sources/r'))
    cands = [p for p in sources(PENDING)
             if not prefixes or any(os.path.relpath(p, PENDING).startswith(x) for x in prefixes)]
    out = tempfile.mkdtemp(prefix='promote-')
    while True:
        rc, log = javac(fixed + cands, cp, out)
        bad = set(os.path.abspath(m) for m in re.findall(r'^(/[^\n:]+\.java):\d+: error:', log, re.M))
        if rc == 0 and not bad:
            break
        fixed_bad = [p for p in bad if not p.startswith(PENDING)]
        if fixed_bad or not bad:
            print(log[-20000:])
            print('errors outside src/pending: nothing moved', file=sys.stderr)
            sys.exit(1)
        before = len(cands)
        cands = [p for p in cands if p not in bad]
        print('candidates: %d -> %d' % (before, len(cands)), flush=True)
    for p in cands:
        dest = os.path.join(MAIN, os.path.relpath(p, PENDING))
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        if subprocess.run(['git', 'ls-files', '--error-unmatch', p], stdout=subprocess.DEVNULL,
                          stderr=subprocess.DEVNULL).returncode != 0:
            os.rename(p, dest)  # a new file that git does not track yet
            continue
        for attempt in range(20):  # other developers' git calls may hold the index for a moment
            if subprocess.run(['git', 'mv', p, dest]).returncode == 0:
                break
            time.sleep(1)
    for d, ds, fs in os.walk(PENDING, topdown=False):
        if not os.listdir(d):
            os.rmdir(d)
    print('moved %d files to src/main/java' % len(cands))


if __name__ == '__main__':
    main()
