#!/bin/bash
# Run by Maven (generate-sources). Does, with Debian's aapt v1, what the Android Gradle plugin would do:
#  0. fetches the Android libraries of android-libs.txt (flat, no transitive dependencies) into target/aar
#     through a throwaway pom, so the project's pom keeps only what it needs;
#  1. unzips each AAR's classes.jar (and libs/*.jar, and each plain jar) into target/classes: that puts them
#     on the compile and the test class path;
#  2. rewrites the aapt2-only syntax in the AARs' res/ that aapt v1 refuses;
#  3. pins material's drawable ids to the numbers in src/main/java/com/google/android/material/R$drawable.java;
#  4. links all resources into target/app.ap_, writes R.java for the app and for every library whose
#     code reads its own R (an AAR with a non-empty R.txt), compiles them into target/classes;
#  5. writes com/android/tools/test_config.properties, from which Robolectric loads target/app.ap_.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
PKG=app.topvipdriver.android
FW=/usr/share/android-framework-res/framework-res.apk
RDRAW='src/main/java/com/google/android/material/R$drawable.java'
# up to date: nothing that goes into it is newer than the last resource APK
[ -f "$T/app.ap_" ] && [ -z "$(find pom.xml "$0" android-libs.txt src/main/AndroidManifest.xml src/main/res "$RDRAW" -newer "$T/app.ap_")" ] && exit 0
rm -rf "$T/r-src" "$T/pins" "$T/app.ap_" "$T/aar"
mkdir -p "$T/classes" "$T/r-src" "$T/pins/values" "$T/fwext/res/values" "$T/test-classes/com/android/tools"

# 0. the libraries, each without its own dependencies (the list is the whole closure)
{
  echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>libs</artifactId><version>1</version><dependencies>'
  while IFS=: read -r g a v t; do
    echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${t:-jar}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
  done < android-libs.txt
  echo '</dependencies></project>'
} > "$T/libs-pom.xml"
mvn -q -B -f "$T/libs-pom.xml" org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies \
  -DoutputDirectory="$T/aar" -Dmdep.stripVersion=true -Dmdep.prependGroupId=true
for j in "$T"/aar/*.jar; do unzip -qo "$j" -d "$T/classes"; done

# 1. classes of the AARs; their res/ folders and the packages that need an R class
res=() pkgs=()
for a in "$T"/aar/*.aar; do
  d=${a%.aar}/
  rm -rf "$d"; unzip -qo "$a" classes.jar 'libs/*' 'res/*' R.txt AndroidManifest.xml -d "$d" 2>/dev/null || true
  for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  [ -d "$d"res ] && res+=(-S "${d}res")
  [ -s "$d"R.txt ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)")
done

# 2. aapt2-only syntax, rewritten for aapt v1. Folders for API 30+ go: they use attributes and
#    colors that the API 29 framework-res.apk lacks (the base folders stay, as on an older device).
find "$T"/aar/*/res -maxdepth 1 -type d -regex '.*-v[3-9][0-9]' -exec rm -rf {} +
perl - "$T"/aar/*/res <<'PERL'
use strict; use warnings; use File::Find;
my (@files, %macro);
find(sub { push @files, $File::Find::name if /\.xml$/ }, @ARGV);
sub slurp { open my $h, '<', $_[0] or die "$_[0]: $!"; local $/; <$h> }
sub spit { open my $h, '>', $_[0] or die "$_[0]: $!"; print $h $_[1] }
for (grep m{/values[^/]*/}, @files) { my $s = slurp($_); $macro{$1} = $2 while $s =~ /<macro name="(\w+)">([^<]*)<\/macro>/g }
for my $f (@files) {
  my $s = slurp($f); my $o = $s;
  $s =~ s/\@macro\/(\w+)/$macro{$1} \/\/ die "macro $1"/ge;     # <macro>: put its value in place
  $s =~ s/\s*<macro name="\w+">[^<]*<\/macro>//g;
  $s =~ s/<id name=/<item type="id" name=/g;                       # <id name="x"/> shorthand
  $s =~ s/<attr format="[^"]*" (name="android:[^"]*")|<attr (name="android:[^"]*") format="[^"]*"/<attr $+/g;  # android: attr with a format
  $s =~ s/"\@id\//"\@+id\//g if $f !~ m{/values[^/]*/};            # @id/x used above its @+id/x
  $s =~ s{<dimen name="(\w+)">([\d.]+%)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
  $s =~ s{(<declare-styleable\b.*?</declare-styleable>)}{          # the same attr listed twice
    my ($b, %seen) = ($1); $b =~ s{\s*<attr name="([^"]+)"\s*/>}{$seen{$1}++ ? '' : $&}ge; $b }gse;
  my ($n, $dir, $base) = (0, $f =~ m{^(.*/)([^/]+)\.xml$});
  my ($type) = $f =~ m{/([a-z]+)(?:-[^/]*)?/[^/]+$};
  while ($s =~ m{<aapt:attr name="([^"]+)">((?:(?!<aapt:attr).)*?)</aapt:attr>}s) {  # inline XML resource:
    my ($attr, $inner, $from, $to) = ($1, $2, $-[0], $+[0]);                          # into a file of its own
    my $name = $base . '__' . $n++;
    $inner =~ s/^\s+|\s+$//g;
    for (['android', 'http://schemas.android.com/apk/res/android'], ['app', 'http://schemas.android.com/apk/res-auto']) {
      $inner =~ s/^(<[\w:-]+)/$1 xmlns:$_->[0]="$_->[1]"/ if $inner !~ /xmlns:$_->[0]=/;
    }
    spit("$dir$name.xml", qq{<?xml version="1.0" encoding="utf-8"?>\n$inner\n});
    my $before = substr($s, 0, $from);
    $before =~ s{(<[\w:-]+(?:\s+[\w:]+="[^"]*")*)(\s*>\s*)$}{$1 $attr="\@$type/$name"$2}s or die "$f: no parent for $attr";
    $s = $before . substr($s, $to);
  }
  spit($f, $s) if $s ne $o;
}
PERL

# 3. <public> entries give material's drawables the ids of the hand-kept R$drawable
{
  echo '<resources>'
  sed -n 's/.*static final int \([A-Za-z0-9_]*\) *= *\([0-9]*\);.*/\1 \2/p' "$RDRAW" |
    while read -r name id; do printf '  <public type="drawable" name="%s" id="0x%08x"/>\n' "$name" "$id"; done
  echo '</resources>'
} > "$T/pins/values/public.xml"

# 4. link. android:lStar (API 31, in androidx.core's styleables) is missing from the API 29
#    framework-res.apk: a one-attribute package "android" gives it its platform id, as a second -I.
echo '<manifest package="android"/>' > "$T/fwext/AndroidManifest.xml"
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' \
  > "$T/fwext/res/values/values.xml"
aapt package -f -x -M "$T/fwext/AndroidManifest.xml" -S "$T/fwext/res" -F "$T/fwext.apk" 2>/dev/null
# the first -S wins where two define the same resource: the app, then the pins, then the libraries
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" -I "$T/fwext.apk" \
  -S src/main/res -S "$T/pins" "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/r-src" -F "$T/app.ap_.tmp" 2> "$T/aapt.log" || { grep -v '^ResourceType W' "$T/aapt.log" >&2; exit 1; }
# material's R.drawable is the hand-kept top-level class R$drawable: drop aapt's nested one (same class file)
sed -i '/^    public static final class drawable {/,/^    }/d' "$T/r-src/com/google/android/material/R.java"
find "$T/r-src" -name R.java > "$T/r-src/files.txt"
javac -nowarn -g:none -proc:none -encoding UTF-8 -d "$T/classes" @"$T/r-src/files.txt"

# 5. what Robolectric 4.18 reads (org.robolectric.internal.DefaultManifestFactory)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=$PKG
EOF
mv "$T/app.ap_.tmp" "$T/app.ap_"
