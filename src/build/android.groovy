// Android build steps for a plain Maven build (no Android Gradle Plugin, no Android SDK).
// Run by gmavenplus-plugin in the generate-sources phase; `project` and `log` are bound by GMavenPlus.
//
// 1. Every resolved dependency of type "aar" is unpacked to target/aar/ (classes.jar, res/, AndroidManifest.xml,
//    R.txt), and the Maven artifact object is re-pointed at its classes.jar with a jar artifact handler, so that
//    kotlinc, javac and Surefire put it on the class path (Maven itself never puts an .aar on a class path).
//    This is done in memory for this build only; Maven resolves dependencies once per project and build, so the
//    change holds for the compile, test-compile and test mojos that follow.
// 2. Debian's aapt compiles src/main/res plus all library res/ dirs against Debian's framework-res.apk into
//    target/android/resources.ap_ (the "resource apk" Robolectric reads, see test_config.properties) and generates
//    R.java for every library package that has resources (library classes reference e.g. androidx.core.R$id at
//    run time). The app package's own R is hand-written in src/main/java; aapt's copy of it is only compared
//    with it (ids must agree) and is never compiled.
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def fail = { String msg -> throw new org.apache.maven.plugin.MojoExecutionException(msg) }
File baseDir = project.basedir
File buildDir = new File(project.build.directory)
File aarRoot = new File(buildDir, 'aar')
String aapt = project.properties['android.aapt'] ?: 'aapt'
File frameworkRes = new File(project.properties['android.framework.res'] ?: '/usr/share/android-framework-res/framework-res.apk')
File manifest = new File(baseDir, 'src/main/AndroidManifest.xml')
File appRes = new File(baseDir, 'src/main/res')


// Library res/ dirs are written for aapt2; rewrite the few aapt2-only constructs that Debian's aapt (aapt1) rejects.
def aapt1Compatible = { File res, File dst ->
    if (dst.directory) return dst
    File tmp = new File(dst.path + '.tmp'); tmp.deleteDir()
    res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        File t = new File(tmp, res.toPath().relativize(f.toPath()).toString()); t.parentFile.mkdirs()
        if (f.parentFile.name.startsWith('values') && f.name.endsWith('.xml')) {
            t.setText(f.getText('UTF-8')
                .replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')   // aapt2 short form
                , 'UTF-8')
        } else {
            t.bytes = f.bytes
        }
    }
    tmp.renameTo(dst)
    dst
}

// ---- 1. AARs -> class path -------------------------------------------------------------------------------
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.language = 'java'
jarHandler.extension = 'jar'

def libs = []   // [pkg:, res:]
int count = 0
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    File out = new File(aarRoot, "${a.groupId}/${a.artifactId}-${a.version}")
    File stamp = new File(out, '.unpacked')
    if (!stamp.exists() || stamp.text != a.file.absolutePath) {
        out.deleteDir(); out.mkdirs()
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().each { e ->
                if (e.directory) return
                String n = e.name
                if (n == 'classes.jar' || n == 'AndroidManifest.xml' || n == 'R.txt' || n.startsWith('res/') || n.startsWith('libs/')) {
                    File f = new File(out, n); f.parentFile.mkdirs()
                    zip.getInputStream(e).withCloseable { ins -> f.withOutputStream { os -> os << ins } }
                }
            }
        }
        stamp.text = a.file.absolutePath
    }
    File classes = new File(out, 'classes.jar')
    File[] extraJars = new File(out, 'libs').listFiles({ File f -> f.name.endsWith('.jar') } as FileFilter) ?: new File[0]
    if (extraJars) {   // e.g. emoji2 ships libs/repackaged.jar: merge it and classes.jar into one jar
        File merged = new File(out, 'classes-with-libs.jar')
        if (!merged.exists()) {
            def seen = [] as Set
            new java.util.zip.ZipOutputStream(merged.newOutputStream()).withCloseable { zos ->
                ([classes] + extraJars.toList()).findAll { it.exists() }.each { jf ->
                    new ZipFile(jf).withCloseable { z ->
                        z.entries().each { e ->
                            if (e.directory || e.name == 'META-INF/MANIFEST.MF' || !seen.add(e.name)) return
                            zos.putNextEntry(new java.util.zip.ZipEntry(e.name))
                            z.getInputStream(e).withCloseable { ins -> zos << ins }
                            zos.closeEntry()
                        }
                    }
                }
            }
        }
        classes = merged
    }
    if (classes.exists()) {
        a.file = classes
        a.artifactHandler = jarHandler
        count++
    }
    File rTxt = new File(out, 'R.txt')
    if (rTxt.exists() && rTxt.size() > 0) {
        def m = new File(out, 'AndroidManifest.xml').text =~ /package="([^"]+)"/
        File res = new File(out, 'res')
        libs << [pkg: m[0][1], res: res.directory ? aapt1Compatible(res, new File(out, 'res-aapt1')) : null]
    }
}
log.info("android.groovy: ${count} AAR classes.jar put on the class path, ${libs.size()} AARs with resources")

// ---- 2. aapt: resource apk + library R classes -------------------------------------------------------------
File androidDir = new File(buildDir, 'android')
File apk = new File(androidDir, 'resources.ap_')
File rAll = new File(androidDir, 'r-all')
File rLibs = new File(buildDir, 'generated-sources/android-r')
if (!frameworkRes.exists()) fail("${frameworkRes} not found: apt-get install aapt android-framework-res")
[rAll, rLibs].each { it.deleteDir(); it.mkdirs() }

// Debian's framework-res.apk is Android 10 (API 29). Library resources may use newer framework attributes
// (androidx.core uses android:lStar, API 31). Those are defined, at their real ids read from android-all's
// android.R$attr, in a small extra "android" package (aapt -x) that is passed as a second -I.
def run = { List c ->
    def pr = new ProcessBuilder(c.collect { it.toString() }).redirectErrorStream(true).start()
    String o = pr.inputStream.text
    if (pr.waitFor() != 0) fail("${c.join(' ')} failed:\n${o}")
    o
}
def fwAttrs = (run([aapt, 'dump', 'resources', frameworkRes]) =~ /spec resource 0x[0-9a-f]+ android:attr\/(\w+)/).collect { it[1] } as Set
def usedAttrs = [] as Set
libs.findAll { it.res }.each { l ->
    l.res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (!f.name.endsWith('.xml')) return
        String t = f.getText('UTF-8')
        (t =~ /name="android:(\w+)"/).each { usedAttrs << it[1] }
        (t =~ /\bandroid:(\w+)=/).each { usedAttrs << it[1] }
        (t =~ /\?android:(?:attr\/)?(\w+)/).each { usedAttrs << it[1] }
    }
}
def missing = (usedAttrs - fwAttrs).sort()
def includes = [frameworkRes]
if (missing) {
    def androidAll = project.artifacts.find { it.groupId == 'org.robolectric' && it.artifactId == 'android-all' }
    if (!androidAll) fail("framework attributes ${missing} are not in ${frameworkRes} and android-all is not a dependency")
    def loader = new URLClassLoader([androidAll.file.toURI().toURL()] as URL[], (ClassLoader) null)
    def rAttr = loader.loadClass('android.R$attr')
    File ext = new File(buildDir, 'android/framework-ext')
    ext.deleteDir(); new File(ext, 'res/values').mkdirs()
    new File(ext, 'AndroidManifest.xml').text = '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n'
    new File(ext, 'res/values/attrs.xml').text = '<resources>\n' + missing.collect { n ->
        int id = rAttr.getField(n).getInt(null)
        "  <attr name=\"${n}\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n" +
        "  <public type=\"attr\" name=\"${n}\" id=\"0x${Integer.toHexString(id)}\"/>\n"
    }.join('') + '</resources>\n'
    File extApk = new File(ext, 'framework-ext.apk')
    run([aapt, 'package', '-f', '-x', '-M', new File(ext, 'AndroidManifest.xml'), '-S', new File(ext, 'res'), '-F', extApk])
    includes << extApk
    log.info("android.groovy: framework attributes newer than ${frameworkRes.name} taken from android-all: ${missing}")
}

String appPkg = (manifest.text =~ /package="([^"]+)"/)[0][1]
def pkgs = libs.collect { it.pkg }.unique() - appPkg
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest.path, '-F', apk.path, '-J', rAll.path, '--output-text-symbols', androidDir.path]
includes.each { cmd += ['-I', it.path] }
if (appRes.directory) cmd += ['-S', appRes.path]
libs.findAll { it.res }.each { cmd += ['-S', it.res.path] }
if (pkgs) cmd += ['--extra-packages', pkgs.join(':')]
log.debug("android.groovy: " + cmd.join(' '))
String aaptOut = run(cmd)
aaptOut.eachLine { if (it.trim()) log.debug("aapt: " + it) }   // harmless "ResTable_typeSpec entry count inconsistent" warnings

// library R classes -> generated sources (compiled by javac); the app's R stays hand-written
pkgs.each { p ->
    String rel = p.replace('.', '/') + '/R.java'
    File src = new File(rAll, rel), dst = new File(rLibs, rel)
    dst.parentFile.mkdirs(); dst.bytes = src.bytes
}
project.addCompileSourceRoot(rLibs.path)

// ids in the hand-written app R.java must be the ones aapt assigned
File handR = new File(baseDir, 'src/main/java/' + appPkg.replace('.', '/') + '/R.java')
File aaptR = new File(rAll, appPkg.replace('.', '/') + '/R.java')
def ids = { File f ->
    def map = [:]; String cls = null
    f.eachLine { l ->
        def c = l =~ /class\s+(\w+)\s*\{/
        if (c.find()) cls = c.group(1)
        def m = l =~ /int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)/
        if (m.find() && cls) map["${cls}.${m.group(1)}".toString()] = Long.decode(m.group(2))
    }
    map
}
if (handR.exists()) {
    def want = ids(aaptR), have = ids(handR)
    // entries of R.java that no resource file defines are not used by the app and are left alone
    def bad = have.findAll { k, v -> want[k] != null && want[k] != v }.collect { k, v -> "R.${k}: R.java has 0x${Long.toHexString(v)}, aapt assigned ${want[k] == null ? 'nothing' : '0x' + Long.toHexString(want[k])}" }
    if (bad) fail("hand-written ${handR} does not match the resources (pin ids in src/main/res/values/public.xml):\n  " + bad.join('\n  '))
}
log.info("android.groovy: ${apk} (${apk.length()} bytes), R.java for ${pkgs.size()} library packages")
