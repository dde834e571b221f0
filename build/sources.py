#!/usr/bin/env python3
"""Copies src/main/java into target/src, leaving out the files that build-excluded.txt lists
(one path a line, relative to src/main/java; '#' starts a comment). Both compilers read the copy."""
import os, shutil, sys

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
src = os.path.join(root, 'src/main/java')
out = os.path.join(root, 'target/src')
excluded = set()
for line in open(os.path.join(root, 'build-excluded.txt'), encoding='utf-8'):
    line = line.split('#', 1)[0].strip()
    if line:
        excluded.add(line)
shutil.rmtree(out, ignore_errors=True)
count = 0
for d, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(d, f), src)
        if rel in excluded:
            continue
        os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
        shutil.copy2(os.path.join(d, f), os.path.join(out, rel))
        count += 1
print(f'sources.py: {count} files in the build, {len(excluded)} left out', file=sys.stderr)
