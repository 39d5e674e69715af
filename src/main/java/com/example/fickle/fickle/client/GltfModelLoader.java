package com.example.fickle.fickle.client;

import com.example.fickle.fickle.Fickle;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Loader for glTF 2.0 models.
 * Parses .glb and .gltf files and populates the same buffers as OBJ loader
 */
public class GltfModelLoader {

    // Result class to hold loaded model data
    public static class GltfResult {
        /**
         * Null when the model has no image, when the first image is neither a base64 PNG/JPEG
         * data URI nor a bufferView inside a GLB binary chunk, or when its bytes cannot be decoded.
         */
        public BufferedImage embeddedTexture;  // Texture extracted from glTF if present
    }
    
    /**
     * Load a glTF model from a resource stream into the OBJ model buffers.
     * @param stream The input stream containing the glTF/GLB data
     * @param isBinary True if this is a .glb file, false for .gltf
     * @param vertices Buffer for vertex positions
     * @param texCoords Buffer for texture coordinates
     * @param normals Buffer for normals
     * @param faces Buffer for face indices
     * @throws IOException if the stream cannot be read
     */
    public static GltfResult loadGltfToBuffers(InputStream stream, boolean isBinary,
            List<float[]> vertices, List<float[]> texCoords, List<float[]> normals, List<int[][]> faces) throws IOException {

        Fickle.LOGGER.debug("Loading glTF model, isBinary={}", isBinary);
        GltfResult result = new GltfResult();

        if (isBinary) {
            loadGLB(stream, vertices, texCoords, normals, faces, result);
        } else {
            loadGLTF(stream, vertices, texCoords, normals, faces, result);
        }

        Fickle.LOGGER.info("Loaded glTF model: {} vertices, {} texcoords, {} normals, {} faces, hasTexture={}",
            vertices.size(), texCoords.size(), normals.size(), faces.size(), result.embeddedTexture != null);
        return result;
    }
    
    private static void loadGLTF(InputStream stream, List<float[]> vertices,
            List<float[]> texCoords, List<float[]> normals, List<int[][]> faces, GltfResult result) throws IOException {
        // Read JSON
        JsonObject root = new JsonParser().parse(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();

        // Process
        processGltfJson(root, null, vertices, texCoords, normals, faces, result);
    }
    
    private static void loadGLB(InputStream stream, List<float[]> vertices,
            List<float[]> texCoords, List<float[]> normals, List<int[][]> faces, GltfResult result) throws IOException {
        // Read entire GLB file
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] data = new byte[8192];
        int bytesRead;
        // The whole GLB is read into memory because chunk offsets are absolute and ByteBuffer
        // needs random access.
        while ((bytesRead = stream.read(data)) != -1) {
            buffer.write(data, 0, bytesRead);
        }
        byte[] bytes = buffer.toByteArray();
        ByteBuffer bb = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);

        // Check magic number "glTF" (0x46546C67)
        int magic = bb.getInt();
        // GLB headers are little-endian, so the ASCII bytes "glTF" read as this int.
        if (magic != 0x46546C67) {
            throw new IOException("Not a valid GLB file");
        }

        bb.getInt(); // version
        bb.getInt(); // total length

        // Read JSON chunk
        int jsonLength = bb.getInt();
        int chunkType = bb.getInt(); // Should be 0x4E4F534A ("JSON")

        if (chunkType != 0x4E4F534A) {
            throw new IOException("First chunk must be JSON");
        }

        byte[] jsonBytes = new byte[jsonLength];
        bb.get(jsonBytes);
        // The JSON chunk is UTF-8 text.
        String jsonString = new String(jsonBytes, StandardCharsets.UTF_8);

        JsonObject root = new JsonParser().parse(jsonString).getAsJsonObject();

        // Read BIN chunk (optional)
        byte[] binData = null;
        // Any bytes after the JSON chunk are taken as the next chunk header; a chunk of another
        // type is skipped, leaving binData null.
        if (bb.hasRemaining()) {
            int binLength = bb.getInt();
            int binType = bb.getInt(); // Should be 0x004E4942 ("BIN")

            if (binType == 0x004E4942) {
                binData = new byte[binLength];
                bb.get(binData);
            }
        }

        processGltfJson(root, binData, vertices, texCoords, normals, faces, result);
    }
    
    private static void processGltfJson(JsonObject root, byte[] binaryData,
            List<float[]> vertices, List<float[]> texCoords, List<float[]> normals, List<int[][]> faces, GltfResult result) throws IOException {
        // Get meshes
        JsonArray meshes = root.getAsJsonArray("meshes");
        JsonArray accessors = root.getAsJsonArray("accessors");
        JsonArray bufferViews = root.getAsJsonArray("bufferViews");
        JsonArray buffers = root.getAsJsonArray("buffers");

        if (meshes == null || meshes.size() == 0) {
            throw new IOException("No meshes found in glTF");
        }

        // Extract embedded texture if present
        JsonArray images = root.getAsJsonArray("images");
        if (images != null && images.size() > 0) {
            JsonObject firstImage = images.get(0).getAsJsonObject();
            if (firstImage.has("uri")) {
                String uri = firstImage.get("uri").getAsString();
                // Only the first image is looked at; a data URI of any other MIME type leaves the
                // texture null.
                if (uri.startsWith("data:image/png;base64,")) {
                    // Base64 embedded PNG
                    String base64Data = uri.substring("data:image/png;base64,".length());
                    byte[] imageBytes = Base64.getDecoder().decode(base64Data);
                    result.embeddedTexture = ImageIO.read(new ByteArrayInputStream(imageBytes));
                    // ImageIO.read returns null for unreadable image data, which leaves no texture.
                    if (result.embeddedTexture != null) {
                        Fickle.LOGGER.debug("Extracted embedded PNG texture, size: {}x{}", result.embeddedTexture.getWidth(), result.embeddedTexture.getHeight());
                    }
                } else if (uri.startsWith("data:image/jpeg;base64,")) {
                    // Base64 embedded JPEG
                    String base64Data = uri.substring("data:image/jpeg;base64,".length());
                    byte[] imageBytes = Base64.getDecoder().decode(base64Data);
                    result.embeddedTexture = ImageIO.read(new ByteArrayInputStream(imageBytes));
                    if (result.embeddedTexture != null) {
                        Fickle.LOGGER.debug("Extracted embedded JPEG texture, size: {}x{}", result.embeddedTexture.getWidth(), result.embeddedTexture.getHeight());
                    }
                }
            } else if (firstImage.has("bufferView") && binaryData != null) {
                // Embedded in GLB binary chunk
                int bufferViewIdx = firstImage.get("bufferView").getAsInt();
                JsonObject view = bufferViews.get(bufferViewIdx).getAsJsonObject();
                int byteOffset = view.has("byteOffset") ? view.get("byteOffset").getAsInt() : 0;
                int byteLength = view.get("byteLength").getAsInt();

                byte[] imageBytes = new byte[byteLength];
                // Only the view's own offset applies here, without any accessor offset, because
                // images reference a bufferView directly.
                System.arraycopy(binaryData, byteOffset, imageBytes, 0, byteLength);
                result.embeddedTexture = ImageIO.read(new ByteArrayInputStream(imageBytes));
                if (result.embeddedTexture != null) {
                    Fickle.LOGGER.debug("Extracted GLB embedded texture, size: {}x{}", result.embeddedTexture.getWidth(), result.embeddedTexture.getHeight());
                }
            }
        }

        // Process each mesh
        for (JsonElement meshElement : meshes) {
            JsonObject mesh = meshElement.getAsJsonObject();
            JsonArray primitives = mesh.getAsJsonArray("primitives");

            for (JsonElement primElement : primitives) {
                JsonObject primitive = primElement.getAsJsonObject();
                processPrimitive(primitive, accessors, bufferViews, buffers, binaryData, vertices, texCoords, normals, faces);
            }
        }
    }
    
    private static void processPrimitive(JsonObject primitive, JsonArray accessors, JsonArray bufferViews,
            JsonArray buffers, byte[] binaryData, List<float[]> vertices, List<float[]> texCoords, List<float[]> normals, List<int[][]> faces) throws IOException {
        JsonObject attributes = primitive.getAsJsonObject("attributes");

        // Get starting offsets for this primitive
        // Note: glTF vertices/texcoords/normals are 0-indexed, so we use size as offset
        int vertexOffset = vertices.size();
        int texCoordOffset = texCoords.size();
        int normalOffset = normals.size();

        Fickle.LOGGER.debug("Processing primitive at vertex offset {}", vertexOffset);

        // Load vertex positions
        if (attributes.has("POSITION")) {
            int posAccessor = attributes.get("POSITION").getAsInt();
            Fickle.LOGGER.debug("Loading POSITION from accessor {}", posAccessor);
            loadVec3Data(accessors.get(posAccessor).getAsJsonObject(), bufferViews, buffers, binaryData, vertices);
            Fickle.LOGGER.debug("Loaded {} vertices", vertices.size() - vertexOffset);
        }

        // Load texture coordinates if present
        if (attributes.has("TEXCOORD_0")) {
            int texAccessor = attributes.get("TEXCOORD_0").getAsInt();
            Fickle.LOGGER.debug("Loading TEXCOORD_0 from accessor {}", texAccessor);
            loadVec2Data(accessors.get(texAccessor).getAsJsonObject(), bufferViews, buffers, binaryData, texCoords);
            Fickle.LOGGER.debug("Loaded {} texcoords", texCoords.size() - texCoordOffset);
        } else {
            // Add dummy texcoords if missing
            for (int i = 0; i < vertices.size() - vertexOffset; i++) {
                texCoords.add(new float[]{0, 0});
            }
        }

        // Load normals if present
        if (attributes.has("NORMAL")) {
            int normAccessor = attributes.get("NORMAL").getAsInt();
            Fickle.LOGGER.debug("Loading NORMAL from accessor {}", normAccessor);
            loadVec3Data(accessors.get(normAccessor).getAsJsonObject(), bufferViews, buffers, binaryData, normals);
            Fickle.LOGGER.debug("Loaded {} normals", normals.size() - normalOffset);
        } else {
            // Add dummy normals if missing
            for (int i = 0; i < vertices.size() - vertexOffset; i++) {
                normals.add(new float[]{0, 1, 0});
            }
        }

        // Load indices; a primitive without them lists its triangles' vertices in order
        int[] indices = new int[vertices.size() - vertexOffset];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = i;
        }
        if (primitive.has("indices")) {
            int indicesAccessor = primitive.get("indices").getAsInt();
            Fickle.LOGGER.debug("Loading indices from accessor {}", indicesAccessor);
            indices = loadIndexData(accessors.get(indicesAccessor).getAsJsonObject(), bufferViews, buffers, binaryData);
            Fickle.LOGGER.debug("Loaded {} indices", indices.length);
        }

        // Create faces (triangles)
        for (int i = 0; i < indices.length; i += 3) {
            // A trailing group of one or two indices that cannot form a triangle is dropped.
            if (i + 2 < indices.length) {
                // Create face with vertex/texcoord/normal indices
                // OBJ format uses 1-indexed, so add 1
                int[][] face = new int[3][];
                for (int j = 0; j < 3; j++) {
                    int idx = indices[i + j];
                    // Example: with vertexOffset 100 and glTF index 0 the stored vertex index
                    // is 101, matching the 1-based OBJ lists.
                    face[j] = new int[] {
                        vertexOffset + idx + 1,    // vertex index
                        texCoordOffset + idx + 1,  // texcoord index
                        normalOffset + idx + 1     // normal index
                    };
                }
                faces.add(face);
            }
        }
    }

    private static void loadVec3Data(JsonObject accessor, JsonArray bufferViews, JsonArray buffers,
            byte[] binaryData, List<float[]> output) throws IOException {
        int count = accessor.get("count").getAsInt();

        ByteBuffer data = getAccessorData(accessor, bufferViews, buffers, binaryData);

        // Get the stride from the bufferView (glTF spec: stride in bytes between consecutive elements)
        int bufferViewIdx = accessor.get("bufferView").getAsInt();
        JsonObject bufferView = bufferViews.get(bufferViewIdx).getAsJsonObject();
        // Without byteStride the data is packed, 12 bytes per vec3; a stride below 12 is ignored
        // and read as packed.
        int stride = bufferView.has("byteStride") ? bufferView.get("byteStride").getAsInt() : 12; // 3 floats * 4 bytes

        for (int i = 0; i < count; i++) {
            float x = data.getFloat();
            float y = data.getFloat();
            float z = data.getFloat();
            output.add(new float[]{x, y, z});

            // Skip ahead by stride amount if stride is larger than vec3 size; the view may end
            // right after the last element's data
            if (stride > 12 && i + 1 < count) {
                int skip = stride - 12;
                data.position(data.position() + skip);
            }
        }
    }

    private static void loadVec2Data(JsonObject accessor, JsonArray bufferViews, JsonArray buffers,
            byte[] binaryData, List<float[]> output) throws IOException {
        int count = accessor.get("count").getAsInt();

        ByteBuffer data = getAccessorData(accessor, bufferViews, buffers, binaryData);

        // Get the stride from the bufferView
        int bufferViewIdx = accessor.get("bufferView").getAsInt();
        JsonObject bufferView = bufferViews.get(bufferViewIdx).getAsJsonObject();
        // Floats, or normalized unsigned bytes (5121) or shorts (5123)
        int componentType = accessor.get("componentType").getAsInt();
        int size = componentType == 5121 ? 2 : componentType == 5123 ? 4 : 8;
        int stride = bufferView.has("byteStride") ? bufferView.get("byteStride").getAsInt() : size;

        for (int i = 0; i < count; i++) {
            float u, v;
            if (componentType == 5121) {
                u = (data.get() & 0xFF) / 255.0f;
                v = (data.get() & 0xFF) / 255.0f;
            } else if (componentType == 5123) {
                u = (data.getShort() & 0xFFFF) / 65535.0f;
                v = (data.getShort() & 0xFFFF) / 65535.0f;
            } else {
                u = data.getFloat();
                v = data.getFloat();
            }
            // Flip V for the OBJ texture coordinate convention
            output.add(new float[]{u, 1.0f - v});

            // Skip ahead by stride amount if stride is larger than vec2 size
            if (stride > size && i + 1 < count) {
                int skip = stride - size;
                data.position(data.position() + skip);
            }
        }
    }

    private static int[] loadIndexData(JsonObject accessor, JsonArray bufferViews, JsonArray buffers,
            byte[] binaryData) throws IOException {
        ByteBuffer data = getAccessorData(accessor, bufferViews, buffers, binaryData);
        int count = accessor.get("count").getAsInt();
        int componentType = accessor.get("componentType").getAsInt();

        int[] indices = new int[count];

        // Any other component type leaves all indices 0, which turns every face into vertex 1
        // repeated.
        switch (componentType) {
            case 5121: // UNSIGNED_BYTE
                for (int i = 0; i < count; i++) {
                    indices[i] = data.get() & 0xFF;
                }
                break;
            case 5123: // UNSIGNED_SHORT
                // asShortBuffer and asIntBuffer keep the byte order set in getAccessorData, so
                // indices stay little-endian.
                ShortBuffer sb = data.asShortBuffer();
                for (int i = 0; i < count; i++) {
                    indices[i] = sb.get() & 0xFFFF;
                }
                break;
            case 5125: // UNSIGNED_INT
                IntBuffer ib = data.asIntBuffer();
                for (int i = 0; i < count; i++) {
                    indices[i] = ib.get();
                }
                break;
        }

        return indices;
    }

    private static ByteBuffer getAccessorData(JsonObject accessor, JsonArray bufferViews, JsonArray buffers,
            byte[] binaryData) throws IOException {
        int bufferView = accessor.get("bufferView").getAsInt();
        JsonObject view = bufferViews.get(bufferView).getAsJsonObject();

        int buffer = view.get("buffer").getAsInt();
        int byteOffset = view.has("byteOffset") ? view.get("byteOffset").getAsInt() : 0;
        int byteLength = view.get("byteLength").getAsInt();

        byte[] bufferData;
        // With a GLB binary chunk every view is read from it regardless of its buffer index, so
        // only single-buffer GLBs load correctly.
        if (binaryData != null) {
            // GLB with binary chunk
            bufferData = binaryData;
        } else {
            // GLTF with base64 or external buffers
            JsonObject bufferObj = buffers.get(buffer).getAsJsonObject();
            String uri = bufferObj.get("uri").getAsString();
            if (uri.startsWith("data:")) {
                // Base64 embedded
                String base64 = uri.substring(uri.indexOf(",") + 1);
                bufferData = Base64.getDecoder().decode(base64);
            } else {
                throw new IOException("External buffer URIs not supported");
            }
        }

        // Get accessor byte offset (offset within the accessor's bufferView)
        int accessorOffset = accessor.has("byteOffset") ? accessor.get("byteOffset").getAsInt() : 0;

        // Total offset is bufferView offset + accessor offset
        int totalOffset = byteOffset + accessorOffset;

        // Validate bounds
        if (byteOffset + byteLength > bufferData.length) {
            throw new IOException("Buffer read out of bounds: offset=" + byteOffset +
                ", length=" + byteLength + ", buffer size=" + bufferData.length);
        }

        // The accessor's data runs from its offset to the end of its view
        return ByteBuffer.wrap(bufferData, totalOffset, byteLength - accessorOffset).order(ByteOrder.LITTLE_ENDIAN);
    }
}
