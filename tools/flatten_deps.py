#!/usr/bin/env python3
"""Dev-time tool: writes the flat dependency list of the Android graph into pom.xml.

Maven can't walk androidx POMs (AARs named as jars, exact ranges, nearest-wins), so the graph is walked
here the way Gradle does it: the highest requested version wins, a walked POM's dependencyManagement
constrains modules already in the graph, Gradle module metadata redirects a multiplatform root to its
Android or JVM artifact, and `pin` lines override everything. Every module of the closure is written
between the GENERATED markers of pom.xml as a non-transitive dependency.

    python3 tools/flatten_deps.py android-deps.txt pom.xml
"""
import json, os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET
from concurrent.futures import ThreadPoolExecutor

M2 = os.path.expanduser("~/.m2/repository")
BEGIN, END = "<!-- BEGIN GENERATED ANDROID DEPS -->", "<!-- END GENERATED ANDROID DEPS -->"


def path(g, a, v, ext):
    return f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.{ext}"


def fetch(items):
    """Downloads (g, a, v, ext) files that are not in ~/.m2 yet, with Maven itself."""
    items = sorted({i for i in items if not os.path.exists(path(*i))})
    if not items:
        return

    def one(i):
        return subprocess.run(["mvn", "-q", "-B", "dependency:get", f"-Dartifact={i[0]}:{i[1]}:{i[2]}:{i[3]}",
                        "-Dtransitive=false"], capture_output=True, cwd=tempfile.gettempdir())
    with ThreadPoolExecutor(4) as pool:
        list(pool.map(one, items))
    for i in items * 3:  # more tries, one at a time, for what a busy registry refused
        if not os.path.exists(path(*i)):
            one(i)


def vkey(v):
    m = re.match(r"v?([\d.]+)[.\-]?(.*)", v)
    nums = [int(x) for x in m.group(1).strip(".").split(".") if x] if m else []
    qualifier = m.group(2) if m else v
    return nums + [0] * (5 - len(nums)), (0, qualifier) if qualifier else (1, "")


class Pom:
    cache = {}

    def __init__(self, g, a, v):
        self.g, self.a, self.v = g, a, v
        self.props, self.managed, self.deps, self.packaging, self.parent = {}, {}, [], "jar", None
        self.own_managed = []
        file = path(g, a, v, "pom")
        text = open(file, encoding="utf-8", errors="replace").read()
        self.gradle = "published-with-gradle-metadata" in text
        root = ET.fromstring(re.sub(r'\sxmlns(:\w+)?="[^"]+"', "", text, count=1))
        p = root.find("parent")
        if p is not None:
            pg, pa, pv = (p.findtext(x).strip() for x in ("groupId", "artifactId", "version"))
            fetch([(pg, pa, pv, "pom")])
            self.parent = Pom.get(pg, pa, pv)
            self.props.update(self.parent.props)
            self.managed.update(self.parent.managed)
        self.packaging = (root.findtext("packaging") or "jar").strip()
        for e in root.find("properties") or []:
            self.props[e.tag] = (e.text or "").strip()
        self.props.update({"project.version": v, "project.groupId": g, "version": v, "pom.version": v,
                           "project.parent.version": self.parent.v if self.parent else v})
        dm = root.find("dependencyManagement/dependencies")
        for d in dm if dm is not None else []:
            dg, da, dv = (self.sub(d.findtext(x)) for x in ("groupId", "artifactId", "version"))
            if d.findtext("scope") == "import":
                fetch([(dg, da, dv, "pom")])
                self.managed.update(Pom.get(dg, da, dv).managed)
            else:
                self.managed[(dg, da)] = dv
                self.own_managed.append((dg, da, dv))
        for d in root.findall("dependencies/dependency"):
            scope = (d.findtext("scope") or "compile").strip()
            if scope not in ("compile", "runtime") or (d.findtext("optional") or "").strip() == "true":
                continue
            dg, da = self.sub(d.findtext("groupId")), self.sub(d.findtext("artifactId"))
            dv = self.sub(d.findtext("version")) if d.findtext("version") else self.managed.get((dg, da))
            if dv:
                self.deps.append((dg, da, dv.strip("[]()").split(",")[0]))

    def sub(self, s):
        s = (s or "").strip()
        for _ in range(5):
            s = re.sub(r"\$\{([^}]+)\}", lambda m: self.props.get(m.group(1), m.group(0)), s)
        return s

    @staticmethod
    def get(g, a, v):
        k = (g, a, v)
        if k not in Pom.cache:
            Pom.cache[k] = Pom(g, a, v)
        return Pom.cache[k]


def redirect(g, a, v):
    """The Android (or JVM) artifact that Gradle module metadata points a multiplatform root at."""
    file = path(g, a, v, "module")
    if not os.path.exists(file):
        return None
    variants = json.load(open(file)).get("variants", [])
    for platform in ("androidJvm", "jvm"):
        for var in variants:
            at = var.get("attributes", {})
            if at.get("org.jetbrains.kotlin.platform.type") == platform and "runtime" in at.get("org.gradle.usage", ""):
                x = var.get("available-at")
                return (x["group"], x["module"], x["version"]) if x else None
    return None


def main(spec, pom_file):
    roots, pins, drops = {"main": [], "test": []}, {}, []
    for line in open(spec):
        line = line.split("#")[0].split()
        if not line:
            continue
        kind, coord = line
        if kind == "drop":
            drops.append(re.compile(coord.replace(".", r"\.").replace("*", ".*") + "$"))
            continue
        g, a, v = coord.split(":")
        (roots[kind].append((g, a, v)) if kind in roots else pins.__setitem__((g, a), v))

    dropped = lambda g, a: any(d.match(f"{g}:{a}") for d in drops)
    wanted = {}  # (g, a) -> highest requested version
    redirects, missing = {}, set()

    def walk(kind_roots):
        seen, order, queue = set(), [], list(kind_roots)
        while True:
            fetch([(g, a, wanted.get((g, a), v), "pom") for g, a, v in queue])
            nxt = []
            for g, a, v in queue:
                if dropped(g, a):
                    continue
                v = pins.get((g, a), max([v, wanted.get((g, a), v)], key=vkey))
                if vkey(v) > vkey(wanted.get((g, a), "0")) or (g, a) in pins:
                    wanted[(g, a)] = v
                if (g, a, v) in seen:
                    continue
                seen.add((g, a, v))
                if not os.path.exists(path(g, a, v, "pom")):
                    missing.add((g, a, v))  # fails the run only if this version wins
                    continue
                pom = Pom.get(g, a, v)
                if pom.gradle and (g, a, v) not in redirects:
                    fetch([(g, a, v, "module")])
                    redirects[(g, a, v)] = redirect(g, a, v)
                r = redirects.get((g, a, v))
                if r and r[:2] != (g, a):
                    nxt.append(r)
                    continue
                order.append((g, a))
                nxt.extend(pom.deps)
                for mg, ma, mv in pom.own_managed:
                    if (mg, ma) in wanted and vkey(mv) > vkey(wanted[(mg, ma)]):
                        nxt.append((mg, ma, mv))
            if not nxt:
                return order
            queue = nxt

    # iterate until the versions settle: a raised version may bring other dependencies
    while True:
        before = dict(wanted)
        main_set = walk(roots["main"])
        test_set = walk(roots["test"] + [(g, a, wanted[(g, a)]) for g, a in main_set])
        if wanted == before:
            break

    lost = [f"{g}:{a}:{v}" for g, a, v in missing if wanted.get((g, a)) == v]
    if lost:
        sys.exit("not served: " + ", ".join(sorted(lost)) + " (add a pin with a served version)")
    out = []
    main_keys = set(main_set)
    for g, a in dict.fromkeys(main_set + test_set):
        v = wanted[(g, a)]
        pom = Pom.get(g, a, v)
        if pom.packaging == "pom":
            continue
        ext = "aar" if pom.packaging == "aar" else "jar"
        if ext == "jar" and not os.path.exists(path(g, a, v, "jar")):
            fetch([(g, a, v, "jar")])
            if not os.path.exists(path(g, a, v, "jar")):
                fetch([(g, a, v, "aar")])
                ext = "aar" if os.path.exists(path(g, a, v, "aar")) else "jar"
        scope = "" if (g, a) in main_keys else "<scope>test</scope>"
        typ = "<type>aar</type>" if ext == "aar" else ""
        out.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{typ}{scope}\n"
                   f"      <exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    text = open(pom_file).read()
    i, j = text.index(BEGIN) + len(BEGIN), text.index(END)
    open(pom_file, "w").write(text[:i] + "\n" + "\n".join(out) + "\n    " + text[j:])
    print(f"{len(out)} dependencies written ({sum('<type>aar' in o for o in out)} AARs)")


if __name__ == "__main__":
    main(sys.argv[1], sys.argv[2])
