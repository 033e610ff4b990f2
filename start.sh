#!/usr/bin/env bash
# Starts the mod the way the game would: the stand-in client (stubs/, net.minecraft.client.main.Main) under the
# stand-in loader, reading the player's input from standard input (see README).
set -euo pipefail
cd "$(dirname "$0")"
source .ci/java-home
mvn -B -q -f stubs/pom.xml install
mvn -B -q -DskipTests package org.apache.maven.plugins:maven-dependency-plugin:3.8.1:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test >&2
mkdir -p run/config
exec java -Xshare:off -Djava.system.class.loader=net.fabricmc.loader.impl.StandInClassLoader -Dfabric.configDir=run/config \
  -cp "target/classes:$(cat target/classpath.txt)" net.minecraft.client.main.Main
