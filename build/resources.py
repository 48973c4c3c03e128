#!/usr/bin/env python3
"""Build step (run by Maven in generate-sources): unpacks the AARs that the pom copied to target/aar,
puts their classes on the class path, and has Debian's aapt build R and target/resources.ap_ from
src/main/res and the AARs' res. The ids of the first commit's R.java are kept through a public.xml."""
import glob, os, re, shutil, subprocess, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
RES = os.path.join(ROOT, 'src/main/res')
OLD_R = os.path.join(ROOT, 'src/main/java/com/galnelor/app/R.java')


def unpack(aar_dir, classes_dir, res_root):
    """Unzips each AAR's classes (and libs/*.jar) into classes_dir; returns [(package, res dir)]."""
    out = []
    for aar in sorted(glob.glob(os.path.join(aar_dir, '*.aar'))):
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                    with z.open(entry) as jar, zipfile.ZipFile(jar) as j:
                        for c in j.namelist():
                            # Kotlin finds top-level functions through META-INF/*.kotlin_module
                            if (not c.startswith('META-INF/') or c.endswith('.kotlin_module')) and not c.endswith('/'):
                                j.extract(c, classes_dir)
            package = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1)
            res = [e for e in z.namelist() if e.startswith('res/') and not e.endswith('/')]
            if res_root is None or not res:
                continue
            dest = os.path.join(res_root, name)
            shutil.rmtree(dest, ignore_errors=True)
            for e in res:
                path = os.path.join(dest, e[4:])
                os.makedirs(os.path.dirname(path), exist_ok=True)
                data = z.read(e)
                if e.endswith('.xml'):  # what aapt v1 can't read
                    text = data.decode('utf-8')
                    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
                    text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', text)
                    text = text.replace('"@id/', '"@+id/')
                    data = text.encode('utf-8')
                with open(path, 'wb') as f:
                    f.write(data)
            out.append((package, dest))
    return out


def r_names(r_java):
    """{(type, name): id} of an R.java."""
    names, kind = {}, None
    for line in open(r_java):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
        m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x[0-9a-f]+);', line)
        if m and kind:
            names[(kind, m.group(1))] = m.group(2)
    return names


def aapt(res_dirs, r_dir, apk=None, extra=()):
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-I', FRAMEWORK, '-J', r_dir]
    for d in res_dirs:
        cmd += ['-S', d]
    if apk:
        cmd += ['-F', apk]
    subprocess.run(cmd + list(extra), check=True)


def defined_here():
    """{(type, R name)} that src/main/res defines, with the real name of each style."""
    found, styles = set(), {}
    for path in glob.glob(RES + '/*/*'):
        folder, file = os.path.basename(os.path.dirname(path)), os.path.basename(path)
        kind = folder.split('-')[0]
        text = open(path, errors='replace').read() if file.endswith('.xml') else ''
        if kind == 'values':
            for tag, name in re.findall(r'<(\w+(?:-array)?)\s+name="([^"]+)"', text):
                tag = {'item': 'id', 'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
                if tag == 'style':
                    styles[name.replace('.', '_')] = name
                found.add((tag, name.replace('.', '_')))
        else:
            found.add((kind, file.split('.')[0]))
        found.update(('id', i) for i in re.findall(r'"@\+id/(\w+)"', text))
    return found, styles


def public_res(dest):
    """A res folder with public.xml pinning each resource that src/main/res defines at its R.java id."""
    defined, styles = defined_here()
    lines, ids = [], []
    for (kind, name), value in sorted(r_names(OLD_R).items()):
        if (kind, name) not in defined or kind in ('attr', 'styleable'):
            continue
        real = styles.get(name, name) if kind == 'style' else name
        lines.append('  <public type="%s" name="%s" id="%s"/>' % (kind, real, value))
        if kind == 'id':
            ids.append('  <item type="id" name="%s"/>' % name)
    os.makedirs(os.path.join(dest, 'values'), exist_ok=True)
    with open(os.path.join(dest, 'values', 'public.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(ids + lines))


def main():
    classes = os.path.join(T, 'classes')
    aar_res = unpack(os.path.join(T, 'aar'), classes, os.path.join(T, 'aar-res'))
    unpack(os.path.join(T, 'aar-test'), os.path.join(T, 'test-classes'), None)
    pinned = os.path.join(T, 'res-public')
    shutil.rmtree(pinned, ignore_errors=True)
    public_res(pinned)
    r_dir = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    packages = sorted({p for p, _ in aar_res if p != 'com.galnelor.app'})
    apk = os.path.join(T, 'resources.ap_')
    aapt([pinned, RES] + [d for _, d in aar_res], r_dir, apk, ['--extra-packages', ':'.join(packages)])
    config = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % apk)


if __name__ == '__main__':
    main()
