#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for here (no Android SDK, no Gradle).

  fetch <mvn> <repo> Downloads every entry of build/android-deps.lock and build/android-test-deps.lock
                     with its real type, and places each AAR's classes (merged with its libs/*.jar) as
                     <artifactId>-<version>.jar beside the .aar in the local repository, so that the
                     app's pom lists it as a plain jar dependency.
  prepare <target> <repo>Copies src/main/java, minus the files in build/excluded-sources.txt, to
                     <target>/sources; packs the app's and the AARs' resources into one resource table
                     with Debian's aapt; writes the R classes that no hand-written R.java holds and
                     Robolectric's test_config.properties.
"""
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
LOCKS = [os.path.join(ROOT, 'build', n) for n in ('android-deps.lock', 'android-test-deps.lock')]
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'ru.velbetor.extranet'
SOURCES = os.path.join(ROOT, 'src', 'main', 'java')
RES = os.path.join(ROOT, 'src', 'main', 'res')
ANDROID = 'http://schemas.android.com/apk/res/android'


def locked(locks=LOCKS):
    """(group, artifact, version, type) of every locked library."""
    entries = []
    for lock in locks:
        with open(lock) as f:
            for line in f:
                line = line.strip()
                if line and not line.startswith('#'):
                    entries.append(tuple(line.split(':')))
    return entries


def artifact_path(repo, g, a, v, ext):
    return os.path.join(repo, *g.split('.'), a, v, f'{a}-{v}.{ext}')


def fetch(maven, repo):
    entries = locked()
    folder = os.path.join(ROOT, 'target', 'fetch')
    os.makedirs(folder, exist_ok=True)
    deps = ''.join(
        f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{t}</type>'
        f'<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>\n'
        for g, a, v, t in entries)
    pom = ('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>\n'
           '<groupId>local.build</groupId><artifactId>fetch-android-libraries</artifactId><version>1</version>\n'
           f'<packaging>pom</packaging><dependencies>\n{deps}</dependencies></project>\n')
    pom_file = os.path.join(folder, 'pom.xml')
    with open(pom_file, 'w') as f:
        f.write(pom)
    missing = [e for e in entries if not os.path.isfile(artifact_path(repo, e[0], e[1], e[2], e[3]))]
    if missing:
        subprocess.run([maven, '-B', '-q', '-f', pom_file, 'dependency:resolve'], check=True)
    for g, a, v, t in entries:
        if t != 'aar':
            continue
        aar = artifact_path(repo, g, a, v, 'aar')
        jar = artifact_path(repo, g, a, v, 'jar')
        if os.path.isfile(jar) and os.path.getmtime(jar) >= os.path.getmtime(aar):
            continue
        merge_classes(aar, jar)


def merge_classes(aar, jar):
    """classes.jar of the AAR plus the classes of its libs/*.jar, in one jar."""
    seen = set()
    tmp = jar + '.tmp'
    with zipfile.ZipFile(aar) as z, zipfile.ZipFile(tmp, 'w', zipfile.ZIP_DEFLATED) as out:
        inner = [n for n in z.namelist() if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]
        for name in inner:
            with zipfile.ZipFile(z.open(name)) as part:
                for info in part.infolist():
                    if info.filename in seen:
                        continue
                    seen.add(info.filename)
                    out.writestr(info, part.read(info.filename))
    os.replace(tmp, jar)


def prepare(target, repo):
    copy_sources(os.path.join(target, 'sources'))
    aars = [(g, a, v) for g, a, v, t in locked(LOCKS[:1]) if t == 'aar']
    out = os.path.join(target, 'android')
    os.makedirs(out, exist_ok=True)
    libraries = extract_libraries(repo, aars, os.path.join(out, 'libraries'))
    manifest = merge_manifest(libraries, os.path.join(out, 'AndroidManifest.xml'))
    pinned = pinned_ids(os.path.join(out, 'pinned'))
    symbols = package_resources(out, manifest, pinned, libraries)
    write_app_r(symbols, os.path.join(target, 'generated-sources', 'r'))
    compile_library_r(symbols, libraries, out, repo)
    config = os.path.join(target, 'generated-test-resources', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write(f'android_resource_apk={out}/resources.ap_\n'
                f'android_merged_manifest={manifest}\n'
                f'android_custom_package={APP_PACKAGE}\n')


def copy_sources(dest):
    """The first commit's sources, minus the files (or folders) that build/excluded-sources.txt names."""
    with open(os.path.join(ROOT, 'build', 'excluded-sources.txt')) as f:
        excluded = [os.path.normpath(os.path.join(ROOT, line.strip())) for line in f if line.strip()]
    wanted = {}
    for folder, _, files in os.walk(SOURCES):
        for name in files:
            path = os.path.join(folder, name)
            if not any(path == e or path.startswith(e + os.sep) for e in excluded):
                wanted[os.path.relpath(path, SOURCES)] = path
    if os.path.isdir(dest):
        for folder, _, files in os.walk(dest):
            for name in files:
                path = os.path.join(folder, name)
                if os.path.relpath(path, dest) not in wanted:
                    os.remove(path)
    for rel, path in wanted.items():
        copy = os.path.join(dest, rel)
        if not os.path.isfile(copy) or os.path.getmtime(copy) != os.path.getmtime(path):
            os.makedirs(os.path.dirname(copy), exist_ok=True)
            shutil.copy2(path, copy)


def version_of(folder):
    found = re.search(r'-v(\d+)(-|$)', folder)
    return int(found.group(1)) if found else 0


def public_framework_attrs(out):
    cache = os.path.join(out, 'framework-attrs.txt')
    if not os.path.isfile(cache):
        dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
        names = re.findall(r'spec resource 0x[0-9a-f]+ android:attr/(\w+): flags=0x4', dump)
        with open(cache, 'w') as f:
            f.write('\n'.join(sorted(set(names))))
    with open(cache) as f:
        return set(f.read().split())


def rewrite_values(text, macros, public_attrs):
    """An AAR's values XML, made for aapt2, in the form aapt v1 reads."""
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro\s+name="[^"]+"\s*>[^<]*</macro>', '', text)
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>([^<]*%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)

    def styleable(match):
        seen = set()

        def attr(m):
            tag = m.group(0)
            name = re.search(r'name="([^"]+)"', tag).group(1)
            if name in seen:
                return ''
            if name.startswith('android:'):
                if name[8:] not in public_attrs:
                    return ''
                if tag.endswith('/>'):
                    tag = re.sub(r'\s+format="[^"]*"', '', tag)
            seen.add(name)
            return tag

        return re.sub(r'<attr\b[^>]*?/>|<attr\b[^>]*?>.*?</attr>', attr, match.group(0), flags=re.S)

    text = re.sub(r'<declare-styleable\b.*?</declare-styleable>', styleable, text, flags=re.S)
    for name, value in macros.items():
        text = text.replace(f'@macro/{name}', value)
    return text


def extract_libraries(repo, aars, dest):
    """Each AAR's package, R.txt, manifest and res/ (rewritten for aapt v1), in dest/<artifactId>."""
    public_attrs = public_framework_attrs(os.path.dirname(dest))
    libraries = []
    for g, a, v in aars:
        aar = artifact_path(repo, g, a, v, 'aar')
        folder = os.path.join(dest, a)
        stamp = os.path.join(folder, 'aar.stamp')
        if not (os.path.isfile(stamp) and open(stamp).read() == aar + str(os.path.getmtime(aar))):
            shutil.rmtree(folder, ignore_errors=True)
            os.makedirs(folder)
            with zipfile.ZipFile(aar) as z:
                names = z.namelist()
                macros = {}
                for name in names:
                    if name.startswith('res/values') and name.endswith('.xml'):
                        for m in re.finditer(r'<macro\s+name="([^"]+)"\s*>([^<]*)</macro>', z.read(name).decode()):
                            macros[m.group(1)] = m.group(2).strip()
                for name in names:
                    if name in ('AndroidManifest.xml', 'R.txt'):
                        with open(os.path.join(folder, name), 'wb') as f:
                            f.write(z.read(name))
                    elif name.startswith('res/') and not name.endswith('/') and version_of(name.split('/')[1]) < 30:
                        data = z.read(name)
                        if name.endswith('.xml'):
                            text = data.decode()
                            if name.split('/')[1].startswith('values'):
                                text = rewrite_values(text, macros, public_attrs)
                            else:
                                text = text.replace('"@id/', '"@+id/')
                                for key, value in macros.items():
                                    text = text.replace(f'@macro/{key}', value)
                            data = text.encode()
                        path = os.path.join(folder, name)
                        os.makedirs(os.path.dirname(path), exist_ok=True)
                        with open(path, 'wb') as f:
                            f.write(data)
            with open(stamp, 'w') as f:
                f.write(aar + str(os.path.getmtime(aar)))
        manifest = os.path.join(folder, 'AndroidManifest.xml')
        package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
        libraries.append({
            'name': a, 'package': package, 'manifest': manifest,
            'res': os.path.join(folder, 'res') if os.path.isdir(os.path.join(folder, 'res')) else None,
            'symbols': os.path.join(folder, 'R.txt') if os.path.isfile(os.path.join(folder, 'R.txt')) else None,
        })
    return libraries


def merge_manifest(libraries, path):
    """The app's manifest with the components and permissions the libraries' manifests declare."""
    import xml.etree.ElementTree as ET
    ET.register_namespace('android', ANDROID)
    ET.register_namespace('tools', 'http://schemas.android.com/tools')
    name = f'{{{ANDROID}}}name'
    with open(os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')) as f:
        root = ET.fromstring(f.read().replace('${applicationId}', APP_PACKAGE))
    application = root.find('application')
    known = {e.get(name) for e in root.iter() if e.get(name)}
    for library in libraries:
        text = open(library['manifest']).read().replace('${applicationId}', APP_PACKAGE)
        lib = ET.fromstring(text)
        for element in lib.findall('uses-permission'):
            if element.get(name) not in known:
                known.add(element.get(name))
                root.insert(0, element)
        for element in lib.findall('application/*'):
            if element.get(name) not in known:
                known.add(element.get(name))
                application.append(element)
            else:
                # As the manifest merger does: one component, the meta-data of every declaration
                # (e.g. each Firebase library's registrar on ComponentDiscoveryService).
                same = next((e for e in application if e.get(name) == element.get(name)), None)
                if same is not None:
                    have = {e.get(name) for e in same}
                    same.extend(e for e in element if e.tag == 'meta-data' and e.get(name) not in have)
    # What the app's manifest marks tools:node="remove" is left out, as the manifest merger does.
    for parent in list(root.iter()):
        for element in list(parent):
            if element.get('{http://schemas.android.com/tools}node') == 'remove':
                parent.remove(element)
    ET.ElementTree(root).write(path, encoding='utf-8', xml_declaration=True)
    return path


def resource_names(res):
    """(type, R field name) -> resource name of every resource under res."""
    names = {}
    for folder in sorted(os.listdir(res)) if os.path.isdir(res) else []:
        kind = folder.split('-')[0]
        for file in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, file)
            if kind != 'values':
                real = file.split('.')[0]
                names[(kind, real)] = real
                if file.endswith('.xml'):
                    for m in re.finditer(r'"@\+id/([\w.]+)"', open(path).read()):
                        names[('id', m.group(1).replace('.', '_'))] = m.group(1)
                continue
            text = open(path).read()
            for m in re.finditer(r'<(\w[\w-]*)\s+(?:[^>]*?\s)?name="([^"]+)"', text):
                tag, real = m.group(1), m.group(2)
                if tag in ('resources', 'attr', 'public') or tag == 'item' and 'type="' not in m.group(0):
                    kind_of = None
                elif tag == 'item':
                    kind_of = re.search(r'type="(\w+)"', m.group(0)).group(1)
                elif tag in ('string-array', 'integer-array'):
                    kind_of = 'array'
                else:
                    kind_of = tag
                if kind_of:
                    names[(kind_of, real.replace('.', '_'))] = real
    return names


def pinned_ids(folder):
    """values/public.xml that gives every resource of the hand-written R classes its id."""
    names = resource_names(RES)
    entries = {}
    for directory, _, files in os.walk(SOURCES):
        if 'R.java' in files:
            text = open(os.path.join(directory, 'R.java')).read()
            for block in re.finditer(r'static final class (\w+) \{(.*?)\n    \}', text, re.S):
                for field in re.finditer(r'int (\w+) = (0x[0-9a-fA-F]+|\d+);', block.group(2)):
                    entries[(block.group(1), field.group(1))] = int(field.group(2), 0)
    lines, missing = [], []
    for (kind, field), value in sorted(entries.items(), key=lambda e: e[1]):
        real = names.get((kind, field))
        if real is None:
            missing.append(f'{kind}/{field}')
            continue
        lines.append(f'    <public type="{kind}" name="{real}" id="0x{value:08x}"/>')
    if missing:
        print(f'warning: {len(missing)} ids of the R classes have no resource, so are not pinned: '
              + ', '.join(missing[:5]) + (' ...' if len(missing) > 5 else ''), file=sys.stderr)
    os.makedirs(os.path.join(folder, 'values'), exist_ok=True)
    with open(os.path.join(folder, 'values', 'public.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(lines) + '\n</resources>\n')
    return folder


def package_resources(out, manifest, pinned, libraries):
    """One resource table for the app and every AAR; returns the merged symbols, R.txt style."""
    symbols = os.path.join(out, 'symbols')
    os.makedirs(symbols, exist_ok=True)
    command = ['aapt', 'package', '-f', '-m', '--no-crunch', '--auto-add-overlay', '--no-version-vectors',
               '-M', manifest, '-I', FRAMEWORK, '-F', os.path.join(out, 'resources.ap_'),
               '-J', os.path.join(out, 'aapt-r'), '--output-text-symbols', symbols, '-S', pinned]
    if os.path.isdir(RES):
        command += ['-S', RES]
    for library in libraries:
        if library['res']:
            command += ['-S', library['res']]
    os.makedirs(os.path.join(out, 'aapt-r'), exist_ok=True)
    if subprocess.run(command).returncode != 0:
        sys.exit('aapt could not pack the resources (see above)')
    return parse_symbols(os.path.join(symbols, 'R.txt'))


def parse_symbols(path):
    """{(type, name): value text} of an R.txt."""
    table = {}
    with open(path) as f:
        for line in f:
            parts = line.strip().split(' ', 3)
            if len(parts) == 4:
                table[(parts[1], parts[2])] = (parts[0], parts[3])
    return table


def r_source(package, entries):
    types = {}
    for (kind, name), (java_type, value) in sorted(entries.items()):
        types.setdefault(kind, []).append(f'        public static {java_type} {name} = {value};')
    body = ''.join(f'    public static final class {kind} {{\n' + '\n'.join(fields) + '\n    }\n'
                   for kind, fields in sorted(types.items()))
    return f'package {package};\n\npublic final class R {{\n{body}}}\n'


def write_app_r(symbols, gen):
    """R of etg.extranet.availability, the one app package with no hand-written R.java."""
    own = resource_names(RES)
    entries = {key: value for key, value in symbols.items() if key in own}
    path = os.path.join(gen, 'etg', 'extranet', 'availability', 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    source = r_source('etg.extranet.availability', entries)
    if not os.path.isfile(path) or open(path).read() != source:
        with open(path, 'w') as f:
            f.write(source)


def compile_library_r(symbols, libraries, out, repo):
    """The libraries' own R classes, which their code reads at run time, with the merged ids."""
    per_package = {}
    for library in libraries:
        if not library['symbols']:
            continue
        entries = per_package.setdefault(library['package'], {})
        for key in parse_symbols(library['symbols']):
            if key in symbols:
                entries[key] = symbols[key]
            elif key[0] == 'styleable' and key[1].endswith('_android_lStar'):
                entries[key] = symbols[('styleable', key[1].replace('_android_lStar', '_lStar'))]
    digest = hashlib.sha1(repr(sorted((p, sorted(e.items())) for p, e in per_package.items())).encode()).hexdigest()
    classes = os.path.join(out, 'library-r')
    stamp = os.path.join(out, 'library-r.stamp')
    if os.path.isfile(stamp) and open(stamp).read() == digest:
        return
    sources = os.path.join(out, 'library-r-src')
    shutil.rmtree(sources, ignore_errors=True)
    shutil.rmtree(classes, ignore_errors=True)
    files = []
    for package, entries in per_package.items():
        path = os.path.join(sources, *package.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'w') as f:
            f.write(r_source(package, entries))
        files.append(path)
    with open(os.path.join(out, 'library-r.args'), 'w') as f:
        f.write('\n'.join(files))
    subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '--release', '8', '-d', classes,
                    '@' + os.path.join(out, 'library-r.args')], check=True)
    with open(stamp, 'w') as f:
        f.write(digest)


if __name__ == '__main__':
    step = sys.argv[1]
    if step == 'fetch':
        fetch(sys.argv[2], sys.argv[3])
    elif step == 'prepare':
        prepare(sys.argv[2], sys.argv[3])
    else:
        sys.exit(f'unknown step {step}')
