#version 150

uniform sampler2D Sampler0;
uniform sampler2D Sampler1;

in float opacity;

out vec4 fragColor;

void main() {
    // Sampler0 is the quarter-size blur and Sampler1 the full-size copy of the same frame; the
    // opacity says how far the sharp frame under the surface turns into the blurred one.
    vec2 uv = gl_FragCoord.xy / vec2(textureSize(Sampler1, 0));
    fragColor = vec4(mix(texture(Sampler1, uv).rgb, texture(Sampler0, uv).rgb, opacity), 1.0);
}
