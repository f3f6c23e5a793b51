// Runs at initialize (gmavenplus): puts the AARs' classes on the class paths, links the Android
// resources with aapt2 into one resource APK with an R class per library package, writes
// Robolectric's test_config.properties.
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def aarRoot = new File(target, 'aar')
def handler = new DefaultArtifactHandler('aar')
handler.addedToClasspath = true
handler.extension = 'aar'
handler.language = 'java'

def run = { List cmd ->
    def p = new ProcessBuilder(cmd.collect { it.toString() }).redirectErrorStream(true).start()
    def out = p.inputStream.text
    if (p.waitFor() != 0) throw new RuntimeException("${cmd[0..1]} failed:\n${out}")
}

def libs = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.version}")
    if (!dir.exists()) {
        ant.unzip(src: a.file, dest: dir)
        // android:lStar is API 31; the framework that aapt2 links against is older.
        dir.eachFileRecurse { f ->
            if (f.name.endsWith('.xml') && f.path.contains("${File.separator}res${File.separator}values")) {
                def text = f.text
                if (text.contains('android:lStar')) f.text = text.readLines().findAll { !it.contains('android:lStar') }.join('\n')
            }
        }
    }
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) ant.zip(destfile: classes, whenempty: 'create') { }
    a.file = classes
    a.artifactHandler = handler
    libs << dir
}

def apk = new File(target, 'resources.ap_')
def rDir = new File(target, 'generated-sources/r')
if (!apk.exists()) {
    def flats = new File(target, 'aapt'); flats.mkdirs()
    def packages = []
    def link = ['aapt2', 'link', '-o', apk, '-I', project.properties['framework.res'],
                '--manifest', new File(project.basedir, 'src/main/AndroidManifest.xml'),
                '--java', rDir, '--auto-add-overlay', '--no-version-vectors']
    libs.each { dir ->
        def manifest = new File(dir, 'AndroidManifest.xml')
        if (manifest.exists()) { def m = manifest.text =~ /package="([^"]+)"/; if (m.find()) packages << m.group(1) }
        def res = new File(dir, 'res')
        if (res.exists() && res.list().length > 0) {
            def zip = new File(flats, dir.name + '.zip')
            run(['aapt2', 'compile', '--dir', res, '-o', zip])
            link += ['-R', zip]
        }
    }
    def appRes = new File(project.basedir, 'src/main/res')
    if (appRes.exists()) {
        def zip = new File(flats, 'app.zip')
        run(['aapt2', 'compile', '--dir', appRes, '-o', zip])
        link += ['-R', zip]
    }
    link += ['--extra-packages', packages.findAll { it && it != 'app.pfc' }.unique().join(':')]
    run(link)
}
project.addCompileSourceRoot(rDir.path)

def testConfig = new File(target, 'test-classes/com/android/tools/test_config.properties')
testConfig.parentFile.mkdirs()
testConfig.text = "android_merged_manifest=${new File(project.basedir, 'src/main/AndroidManifest.xml').path}\n" +
        "android_resource_apk=${apk.path}\nandroid_custom_package=app.pfc\n"
