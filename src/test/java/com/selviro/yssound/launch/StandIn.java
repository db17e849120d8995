package com.selviro.yssound.launch;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import standin.StandInServer;

/** For tests: the stand-in server on a temp copy of its data, with the app's server setting pointed at it. */
public final class StandIn {

    public static StandInServer server;
    public static Path data;

    /** Call from @BeforeClass: the app reads the setting when it starts. */
    public static void start() throws Exception {
        data = Files.createTempDirectory("standin");
        copy(new File(System.getProperty("standin.data", "stubs/standin/data")), data); // -Dstandin.data names another data folder
        System.setProperty("standin.data", data.toString());
        server = new StandInServer(0).start();
        System.setProperty("yssound.server", server.url());
    }

    /** Call from @AfterClass. */
    public static void stop() {
        server.stop();
        System.clearProperty("standin.data");
    }

    /** Replaces one data file of the running server. */
    public static void write(String name, String json) throws Exception {
        Files.write(data.resolve(name), json.getBytes("UTF-8"));
    }

    private static void copy(File from, Path to) throws Exception {
        for (File f : from.listFiles()) {
            if (f.isDirectory()) {
                copy(f, Files.createDirectories(to.resolve(f.getName())));
            } else {
                Files.copy(f.toPath(), to.resolve(f.getName()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
