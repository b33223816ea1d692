/*
 * Checks that with no palette mod loaded the palette mixins apply. The container carries no
 * threading detector, and LinearPalette.valueFor reads the array directly, so a bad index throws
 * ArrayIndexOutOfBoundsException. PaletteModLoadedTest also uses detector.
 */
package sos.gvop.uo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import net.minecraft.util.ThreadingDetector;
import net.minecraft.world.level.chunk.LinearPalette;
import net.minecraft.world.level.chunk.PalettedContainer;

import org.junit.jupiter.api.Test;

class UOMixinPluginTest {
    static ThreadingDetector detector(PalettedContainer<?> container) throws Exception {
        // Reads the private threadingDetector field by reflection.
        var field = PalettedContainer.class.getDeclaredField("threadingDetector");
        field.setAccessible(true);
        return (ThreadingDetector) field.get(container);
    }

    @Test
    void paletteMixinsApplyWithNoPaletteModLoaded() throws Exception {
        var container = new PalettedContainer<String>();
        container.acquire();
        container.release();
        // acquire and release run without any detector to lock.
        assertNull(detector(container));

        var palette = new LinearPalette<>(new String[] {"a"});
        assertEquals("a", palette.valueFor(0));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> palette.valueFor(1));
    }
}
